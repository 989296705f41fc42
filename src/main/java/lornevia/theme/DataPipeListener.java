/*
 * Callback for new string data from a named source.
 */
package lornevia.theme;

public interface DataPipeListener {

    void onDataChanged(String source, String data);
}
