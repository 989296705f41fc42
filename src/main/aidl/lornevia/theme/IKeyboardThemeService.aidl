package lornevia.theme;

import lornevia.theme.IShareCallback;

interface IKeyboardThemeService {
    void addCallback(IShareCallback cb);
    void notifyPackage(String pkg);
}
