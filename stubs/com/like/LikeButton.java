// Stand-in for the like-button library: a small working toggle that reads "Like" or "Liked".
package com.like;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

public class LikeButton extends TextView {
    private boolean liked;
    private OnLikeListener listener;

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLiked(false);
        setOnClickListener(view -> {
            setLiked(!liked);
            if (listener != null) {
                if (liked) {
                    listener.a(this);
                } else {
                    listener.b(this);
                }
            }
        });
    }

    public void setLiked(Boolean liked) {
        this.liked = liked;
        // The real button shows an animated icon, while this one shows a text label and a fill
        // colour instead.
        setText(liked ? "Liked" : "Like");
        setTextColor(Color.WHITE);
        setBackgroundColor(liked ? Color.rgb(211, 47, 47) : Color.rgb(97, 97, 97));
    }

    public boolean isLiked() {
        return liked;
    }

    public void setOnLikeListener(OnLikeListener listener) {
        this.listener = listener;
    }
}
