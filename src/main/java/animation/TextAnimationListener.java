package animation;

import android.animation.ValueAnimator;
import android.widget.TextView;

import com.mma.speedremoveads.LaunchActivity;

public final class TextAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final TextView textView;
    public final LaunchActivity activity;

    public TextAnimationListener(LaunchActivity act, TextView view) {
        this.activity = act;
        this.textView = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int currentValue = (Integer) animation.getAnimatedValue();
        String text = String.format(activity.loadingTexts[currentValue % activity.loadingTexts.length]);
        textView.setText(text);
    }
}
