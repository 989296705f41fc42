/*
 * Lists the ad view kinds passed to AdViewFactory; THEME_ITEM is the only one.
 */
package lornevia.theme;

public enum AdViewType {
    THEME_ITEM
}
