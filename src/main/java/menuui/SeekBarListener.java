package menuui;

import android.content.Context;
import android.widget.SeekBar;
import android.widget.TextView;

import com.joke.speedmenu.widget.SpeedMenu.SpeedMenuLayout;

import nativeloader.NativeLoader;

public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final TextView progressLabel;
    public final SpeedMenuLayout menuLayout;

    public SeekBarListener(SpeedMenuLayout layout, TextView label, Context ctx) {
        this.menuLayout = layout;
        this.progressLabel = label;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            int adjustedProgress = progress + 1;
            menuLayout.speedValue = adjustedProgress;
            String progressText = NativeLoader.xorDecode("", "") + adjustedProgress;
            progressLabel.setText(progressText);
            
            // The lowest position toggles the speed state, any other position enables it
            if (progress == 0) {
                menuLayout.speedEnabled = !menuLayout.speedEnabled;
                menuLayout.applySpeed();
            } else {
                menuLayout.speedEnabled = true;
                menuLayout.applySpeed();
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {}
}
