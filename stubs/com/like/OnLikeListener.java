// Stand-in for the like-button library's listener: a is called on like, b on unlike.
package com.like;

public interface OnLikeListener {
    void a(LikeButton likeButton);

    void b(LikeButton likeButton);
}
