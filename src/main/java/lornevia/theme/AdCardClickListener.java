/*
 * A marker interface that declares no methods of its own.
 */
package lornevia.theme;

public interface AdCardClickListener {
}
