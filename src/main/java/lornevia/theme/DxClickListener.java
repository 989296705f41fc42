/*
 * A marker interface that declares no methods.
 */
package lornevia.theme;

public interface DxClickListener {
}
