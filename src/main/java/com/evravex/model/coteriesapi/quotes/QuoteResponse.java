/*
 * A quote as sent by the API, adding to the PopularQuote base whether the current user liked it
 * and an optional origin quote for re-quotes. Jackson fills both fields from JSON, and the
 * Parcelable methods let instances travel between Android components. writeToParcel and the Parcel
 * constructor must keep the same field order. manageLikes updates the like flag, the like count
 * and the short first_likes list in place after a like or unlike, so the screen can reflect it
 * without refetching.
 */
package com.evravex.model.coteriesapi.quotes;

import android.os.Parcel;
import android.os.Parcelable;

import com.evravex.helper.ModelConversionHelper;
import com.evravex.model.coteriesapi.base.Comment;
import com.evravex.model.coteriesapi.base.Comments;
import com.evravex.model.coteriesapi.base.User;
import com.evravex.model.coteriesapi.quotes.base.PopularQuote;
import com.evravex.request.coteriesapi.requestparameter.QuoteLikesParam;
import com.fasterxml.jackson.annotation.JsonProperty;

public class QuoteResponse extends PopularQuote implements Parcelable {

    @JsonProperty("liked")
    private Boolean liked = false;
    /**
     * Re-quotes nest their source quote here, and it is parcelled recursively.
     */
    @JsonProperty("origin")
    private QuoteResponse origin;

    public QuoteResponse() {
        super();
    }

    protected QuoteResponse(Parcel in) {
        super(in);
        byte likedVal = in.readByte();
        // The tri-state byte maps 0x02 to null, 0x00 to false and any other value to true,
        // matching writeToParcel.
        liked = likedVal == 0x02 ? null : likedVal != 0x00;
        origin = (QuoteResponse) in.readValue(QuoteResponse.class.getClassLoader());
    }

    /**
     * Copies only media and id from a re-quote, and leaves every other field at its default.
     */
    public QuoteResponse(ReQuoteResponse _requote) {
        super();
        media = _requote.getMedia();
        id = _requote.getId();
    }

    @JsonProperty("liked")
    public Boolean getLiked() {
        return liked;
    }

    @JsonProperty("liked")
    public void setLiked(Boolean _liked) {
        liked = _liked;
    }

    ///////////////////////////////////
    // Re-Quote

    @JsonProperty("origin")
    public QuoteResponse getOrigin() {
        return origin;
    }

    @JsonProperty("origin")
    public void setOrigin(QuoteResponse origin) {
        this.origin = origin;
    }

    ///////////////////////////////////
    // Parcelable

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base fields go first because the Parcel constructor reads them first through
        // super(in). Reordering either side would shift every later read.
        super.writeToParcel(dest, flags);
        if (liked == null) {
            dest.writeByte((byte) (0x02));
        } else {
            dest.writeByte((byte) (liked ? 0x01 : 0x00));
        }
        dest.writeValue(origin);
    }

    public static final Parcelable.Creator<QuoteResponse> CREATOR = new Parcelable.Creator<QuoteResponse>() {
        @Override
        public QuoteResponse createFromParcel(Parcel in) {
            return new QuoteResponse(in);
        }

        @Override
        public QuoteResponse[] newArray(int size) {
            return new QuoteResponse[size];
        }
    };

    ///////////////////////////////////
    // Update

    public void manageComment(Comment quoteComment, Comments quoteComments, boolean postComment) {
    }

    /**
     * Keeps likes_count and first_likes in step with the new like state. For example, liking at
     * count 4 with the user absent gives count 5, and since 5 < 6 the user is appended. At count 5
     * the new count is 6 and first_likes stays unchanged. Unliking lowers the count no further
     * than 0 and removes the user only if found by username.
     */
    public void manageLikes(QuoteLikesParam param) {
        setLiked(param.getLikes());
        int indexUserInFirstLikes = -1;
        String currentUsername = param.getUser().getUsername();
        int firstLikesSize = this.first_likes.size();
        for( int i=0; i<firstLikesSize; i++ ) {
            User firstLike = this.first_likes.get(i);
            if( currentUsername!=null && firstLike.getUsername().equals(currentUsername) ) {
                indexUserInFirstLikes = i;
                break;
            }
        }
        if (liked) {
            this.likes_count = this.likes_count + 1;
            if( indexUserInFirstLikes==-1 && this.likes_count<6 ) {
                this.first_likes.add(ModelConversionHelper.fromProfileUser(param.getUser()));
            }
        } else {
            if( this.likes_count>0 ) {
                this.likes_count = this.likes_count -1;
            }
            if( indexUserInFirstLikes>=0 ) {
                this.first_likes.remove(indexUserInFirstLikes);
            }
        }
    }
}
