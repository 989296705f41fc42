/*
 * One fragment class serves three setup steps, chosen by a mode that the factory methods store in
 * the arguments. The view hook reads the mode, sets the title and button text, and reveals the
 * hint icon for the guide. A click opens the input-method settings in enable mode and the system
 * keyboard picker otherwise. In guide mode the resume hook starts a new hint animation and the
 * pause hook stops it.
 */
package lornevia.theme;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrilor.funnykeyboard.theme.R;

/**
 * Asks the user to enable the keyboard, or to switch to it; the switch guide pulses a hint icon
 * over the button while the page shows.
 */
public class EnableFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Values of the mode argument. SWITCH and SWITCH_GUIDE share the switch texts and the click
     * action; only the guide shows the hint.
     */
    private static final int ENABLE = 0;
    private static final int SWITCH = 1;
    private static final int SWITCH_GUIDE = 2;

    private int mode;
    private ViewGroup hintContainer;
    private ImageView hintIcon;
    /**
     * Package-visible and replaced on each resume in guide mode; it stays null in the other modes.
     */
    HintAnimator hintAnimator;

    public static EnableFragment newInstance() {
        return create(ENABLE);
    }

    public static EnableFragment newSwitchInstance() {
        return create(SWITCH);
    }

    public static EnableFragment newSwitchGuideInstance() {
        return create(SWITCH_GUIDE);
    }

    /**
     * Arguments survive fragment re-creation, so the mode is kept when the system rebuilds the
     * page.
     */
    private static EnableFragment create(int mode) {
        EnableFragment fragment = new EnableFragment();
        Bundle args = new Bundle();
        args.putInt("mode", mode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must come first, since every later choice here and in onClick reads mode. The factory
        // methods always set the arguments; a fragment built another way would have none and fail
        // here.
        mode = getArguments().getInt("mode");
        View view = inflater.inflate(R.layout.fragment_enable, container, false);
        ((TextView) view.findViewById(R.id.enable_title)).setText(mode == ENABLE ? R.string.enable_page_title : R.string.switch_page_title);
        Button button = view.findViewById(R.id.enable_button);
        button.setText(mode == ENABLE ? R.string.enable_button : R.string.switch_button);
        button.setOnClickListener(this);
        hintContainer = view.findViewById(R.id.hint_container);
        hintIcon = view.findViewById(R.id.hint_icon);
        if (mode == SWITCH_GUIDE) {
            hintIcon.setVisibility(View.VISIBLE);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        if (mode == ENABLE) {
            // A keyboard is enabled in system settings. Once it is enabled, it is chosen through
            // showInputMethodPicker, which the other branch opens.
            startActivity(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS));
        } else {
            ((InputMethodManager) l().getSystemService(Context.INPUT_METHOD_SERVICE)).showInputMethodPicker();
        }
    }

    @Override
    public void w() {
        super.w();
        if (mode == SWITCH_GUIDE) {
            // A fresh animator is built on each resume, and the pause hook stops the previous one
            // before the next resume.
            hintAnimator = new HintAnimator();
            hintAnimator.startHintAnimation(hintContainer, hintIcon);
        }
    }

    @Override
    public void x() {
        super.x();
        if (hintAnimator != null) {
            hintAnimator.stopAnimation();
        }
    }
}
