package lornevia.theme;

interface IShareCallback {
    void onResult(int error, String msg);
    void onError(int error, String msg);
}
