package lornevia.theme;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyrilor.funnykeyboard.theme.ThemeApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the cloud-config client: each data id's latest value is a key of the preferences
 * file "data_pipe". A run or a test pushes config by writing that key.
 */
public class DataPipeClient {

    // SharedPreferences holds its listeners weakly, so they are held here.
    private static final List<SharedPreferences.OnSharedPreferenceChangeListener> listeners = new ArrayList<>();

    private static SharedPreferences prefs() {
        return ThemeApplication.getInstance().getSharedPreferences("data_pipe", Context.MODE_PRIVATE);
    }

    public static String getData(String dataId) {
        return prefs().getString(dataId, null);
    }

    public static void register(final String dataId, final DataPipeListener listener) {
        SharedPreferences.OnSharedPreferenceChangeListener changeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
                if (dataId.equals(key)) {
                    listener.onDataChanged("data_pipe", prefs.getString(key, null));
                }
            }
        };
        listeners.add(changeListener);
        prefs().registerOnSharedPreferenceChangeListener(changeListener);
    }
}
