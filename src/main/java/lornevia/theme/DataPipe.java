/*
 * Each pipe is bound to one data id: loadCached reads the current value from DataPipeClient, and
 * subscribe registers a listener for later changes. Both paths pass only non-empty data to the
 * subclass's onDataReceived and log it, so null or empty values are dropped.
 */
package lornevia.theme;

import android.text.TextUtils;

public abstract class DataPipe {
    protected String dataId;
    protected String pipeName = "DATA PIPE";
    public DataPipe(String dataId) {
        this.dataId = dataId;
    }

    /**
     * source is null when the call comes from loadCached.
     */
    public abstract void onDataReceived(String source, String data);

    public void loadCached() {
        String data = DataPipeClient.getData(dataId);

        if (!TextUtils.isEmpty(data)) {
            onDataReceived(null, data);

            DebugLog.logWithTag("GET " + this.pipeName + " id: " + this.dataId, data);
        }
    }

    public void subscribe() {
        DataPipeClient.register(this.dataId,
                new DataPipeListener() {
                    @Override
                    public void onDataChanged(String source, String data) {
                        if (!TextUtils.isEmpty(data)) {
                            onDataReceived(source, data);

                            DebugLog.logWithTag("REGISTER " + pipeName + " id: " + dataId, data);
                        }
                    }
                });

    }
}
