package menuui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import appstate.AppState;
import nativeloader.NativeLoader;

public final class LinkClickListener implements View.OnClickListener {
    public final Context context;
    public final int linkType;

    public LinkClickListener(Context ctx, int type) {
        this.linkType = type;
        this.context = ctx;
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (linkType) {
            case 0:
                intent = new Intent();
                intent.setAction(NativeLoader.xorDecode("", ""));
                intent.setData(Uri.parse(AppState.getInstance().firstLinkUrl));
                context.startActivity(intent);
                break;
            case 1:
                intent = new Intent();
                intent.setAction(NativeLoader.xorDecode("", ""));
                intent.setData(Uri.parse(AppState.getInstance().secondLinkUrl));
                context.startActivity(intent);
                break;
            default:
                intent = new Intent();
                intent.setAction(NativeLoader.xorDecode("", ""));
                intent.setData(Uri.parse(AppState.getInstance().thirdLinkUrl));
                context.startActivity(intent);
                break;
        }
    }
}
