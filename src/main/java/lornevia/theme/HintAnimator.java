/*
 * Plays a hint in two stages. First the icon slides in from an offset of (100, 150) and fades in
 * over 500 ms after a 500 ms delay. Then a repeating pulse shrinks the icon and its container to
 * 0.8 and back, twice per round. Both sets are shared fields, so stopAnimation must remove their
 * listeners before cancelling, or the loop restarts.
 */
package lornevia.theme;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 提示图标的动画器
 */
public class HintAnimator {

    /**
     * The pulse loop: its end listener restarts it after 1200 ms, so it repeats until
     * stopAnimation removes that listener.
     */
    AnimatorSet animatorSet = new AnimatorSet();
    // The icon's entrance; its end listener starts the pulse.
    AnimatorSet hint = new AnimatorSet();

    // 开始提示动画
    public void startHintAnimation(ViewGroup icon_container, ImageView hint_icon) {
        // 圆圈开始跳动
        ObjectAnimator containerAnimatorX = ObjectAnimator.ofFloat(icon_container, "scaleX", 1.0f, 0.8f, 1.0f);
        ObjectAnimator containerAnimatorY = ObjectAnimator.ofFloat(icon_container, "scaleY", 1.0f, 0.8f, 1.0f);

        ObjectAnimator hintIconAnimatorX = ObjectAnimator.ofFloat(hint_icon, "scaleX", 1.0f, 0.8f, 1.0f);
        ObjectAnimator hintIconAnimatorY = ObjectAnimator.ofFloat(hint_icon, "scaleY", 1.0f, 0.8f, 1.0f);

        AnimatorSet firstPulse = new AnimatorSet();
        AnimatorSet secondPulse = new AnimatorSet();
        // Both pulses play the same four animators at once, so the container and the icon scale
        // together.
        firstPulse.play(containerAnimatorX).with(containerAnimatorY).with(hintIconAnimatorX).with(hintIconAnimatorY);
        secondPulse.play(containerAnimatorX).with(containerAnimatorY).with(hintIconAnimatorX).with(hintIconAnimatorY);

        firstPulse.setDuration(500);
        secondPulse.setDuration(500);
        // The second pulse starts 400 ms after the first ends, so one round takes 500 + 400 + 500
        // = 1400 ms before the restart delay.
        secondPulse.setStartDelay(400);

        animatorSet.play(firstPulse).before(secondPulse);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // 动画结束后延时重新播放
                animatorSet.setStartDelay(1200);
                animatorSet.start();
            }
        });

        ObjectAnimator hintTX = ObjectAnimator.ofFloat(hint_icon, "translationX", 100, 0);
        ObjectAnimator hintTY = ObjectAnimator.ofFloat(hint_icon, "translationY", 150, 0);
        ObjectAnimator hintAlpha = ObjectAnimator.ofFloat(hint_icon, "alpha", 0f, 1.0f);

        // 提示图标开始出现
        hint.play(hintTX).with(hintTY).with(hintAlpha);
        hint.setDuration(500);
        hint.setStartDelay(500);
        hint.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The first round starts 300 ms after the entrance ends; later rounds use the 1200
                // ms that the loop's own listener sets.
                animatorSet.setStartDelay(300);
                animatorSet.start();
            }
        });
        hint.start();
    }

    // 停止动画
    public void stopAnimation() {
        // cancel() ends a set, and its end listener would start the pulse again.
        hint.removeAllListeners();
        hint.cancel();
        animatorSet.removeAllListeners();
        animatorSet.cancel();
    }

}
