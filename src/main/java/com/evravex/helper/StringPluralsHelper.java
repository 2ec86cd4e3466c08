/*
 * Chooses like and comment strings from separate zero, one and other resources according to a
 * count.
 */
package com.evravex.helper;

import android.content.res.Resources;

import com.evravex.R;

public class StringPluralsHelper {

    /**
     * A count of 0 picks the post or non-post zero text according to the flag. A count of 1 uses
     * the one-form, and any other count, negatives included, uses the others-form with the count.
     */
    public static String getLikesStrings(Resources _res, int _quantity, boolean mIsForPosts){
        String likes;

        switch(_quantity){
            case 0:
                likes = (mIsForPosts)? _res.getString(R.string.first_likes_zero_for_post) : _res.getString(R.string.first_likes_zero_for_others);
                break;
            case 1:
                likes = _res.getString(R.string.first_likes_one, _quantity);
                break;
            default:
                likes = _res.getString(R.string.first_likes_others, _quantity);
                break;
        }

        return likes;
    }

    /**
     * The others-form receives quantity minus one, so 5 formats as 4 and 0 formats as -1.
     */
    public static String getCommentsStrings(Resources _res, int _quantity){
        String comments;

        switch (_quantity){
            case 1:
                comments = _res.getString(R.string.first_comments_one);
                break;
            default:
                comments = _res.getString(R.string.first_comments_others, _quantity-1);
                break;
        }

        return comments;
    }

    /**
     * Unlike getCommentsStrings, the others-form receives the full count, so 5 formats as 5.
     */
    public static String getCommentsStringsSimple(Resources _res, int _quantity){
        String comments;

        switch(_quantity){
            case 1:
                comments = _res.getString(R.string.first_comments_simple_one);
                break;
            default:
                comments = _res.getString(R.string.first_comments_simple_other, _quantity);
                break;
        }

        return comments;
    }
}
