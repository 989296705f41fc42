/*
 * A shared base type for the activities; it declares no members of its own.
 */
package lornevia.theme;

public class BaseActivity extends kz {
}
