/*
 * Dialog fragment whose lifecycle hooks hand off to overridable methods: onCreateView returns
 * whatever a(...) builds, and onResume ends by calling w(); the remaining methods wrap framework
 * calls one to one.
 */
package lornevia.theme;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Dialog fragment base: subclasses build their view in a(...) and react to resume in w().
 */
public class ku extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Called after super.onResume(), so the fragment is already resumed inside w().
        w();
    }

    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // By default the fragment supplies no view of its own.
        return null;
    }

    public void w() {
    }

    public void b() {
        dismiss();
    }

    public Dialog c() {
        return getDialog();
    }

    public void g(Bundle args) {
        setArguments(args);
    }

    public Context l() {
        return getContext();
    }
}
