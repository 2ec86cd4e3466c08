/*
 * An event as Jackson parses it, with a preview of its likes and its first comment. It is carried
 * between screens as a Parcelable and changed in place by manageLikes when the user likes or
 * unlikes it. Its Parcel form follows User's: presence bytes before the boxed counts and the
 * first_likes list, a tri-state byte for liked, and writeValue for the nested Comment. The
 * constructor reads in writeToParcel's exact order, and manageLikes keeps liked, likes_count and
 * first_likes in step.
 */
package com.evravex.model.coteriesapi.events;

import android.os.Parcel;
import android.os.Parcelable;

import com.evravex.helper.ModelConversionHelper;
import com.evravex.model.coteriesapi.base.Comment;
import com.evravex.model.coteriesapi.base.User;
import com.evravex.model.coteriesapi.users.Users;
import com.evravex.request.coteriesapi.requestparameter.EventLikeParam;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * An event: from is its start date, type its category, url an optional ticket link.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Event implements Parcelable {

    @JsonProperty("id")
    private String id;
    @JsonProperty("title")
    private String title;
    @JsonProperty("from")
    private String from;
    @JsonProperty("type")
    private String type;
    @JsonProperty("address")
    private String address;
    @JsonProperty("text")
    private String text;
    @JsonProperty("url")
    private String url;
    @JsonProperty("image")
    private String image;
    /**
     * liked, likes_count and first_likes default to false, 0 and an empty list, which manageLikes
     * relies on when the JSON omits them; an explicit JSON null still replaces them.
     */
    @JsonProperty("liked")
    private Boolean liked = false;
    @JsonProperty("likes_count")
    private Integer likes_count = 0;
    @JsonProperty("first_likes")
    private Users first_likes = new Users();
    @JsonProperty("comments_count")
    private Integer comments_count = 0;
    /**
     * May stay null; writeValue and readValue carry a null comment through the parcel.
     */
    @JsonProperty("first_comment")
    private Comment first_comment;

    public Event() {
    }

    /**
     * Reads in exactly writeToParcel's order; any change to one must be mirrored in the other.
     */
    protected Event(Parcel in) {
        id = in.readString();
        title = in.readString();
        from = in.readString();
        type = in.readString();
        address = in.readString();
        text = in.readString();
        url = in.readString();
        image = in.readString();
        byte likedVal = in.readByte();
        // Tri-state byte: 0x02 is null, 0x00 is false and anything else is true.
        liked = likedVal == 0x02 ? null : likedVal != 0x00;
        // A presence byte comes before the int: a count of 7 arrives as 0x01 then 7, and null
        // arrives as 0x00 alone.
        likes_count = in.readByte() == 0x00 ? null : in.readInt();
        // 0x01 means a list follows, and readList fills a fresh Users using User's class loader to
        // rebuild each parcelled User; 0x00 restores a null list.
        if (in.readByte() == 0x01) {
            first_likes = new Users();
            in.readList(first_likes, User.class.getClassLoader());
        } else {
            first_likes = null;
        }
        comments_count = in.readByte() == 0x00 ? null : in.readInt();
        first_comment = (Comment) in.readValue(Comment.class.getClassLoader());
    }

    @JsonProperty("id")
    public String getId() {
        return id;
    }

    @JsonProperty("id")
    public void setId(String _id) {
        id = _id;
    }

    @JsonProperty("title")
    public String getTitle() {
        return title;
    }

    @JsonProperty("title")
    public void setTitle(String _title) {
        title = _title;
    }

    @JsonProperty("from")
    public String getFrom() {
        return from;
    }

    @JsonProperty("from")
    public void setFrom(String _from) {
        from = _from;
    }

    @JsonProperty("type")
    public String getType() {
        return type;
    }

    @JsonProperty("type")
    public void setType(String _type) {
        type = _type;
    }

    @JsonProperty("address")
    public String getAddress() {
        return address;
    }

    @JsonProperty("address")
    public void setAddress(String _address) {
        address = _address;
    }

    @JsonProperty("text")
    public String getText() {
        return text;
    }

    @JsonProperty("text")
    public void setText(String _text) {
        text = _text;
    }

    @JsonProperty("url")
    public String getUrl() {
        return url;
    }

    @JsonProperty("url")
    public void setUrl(String _url) {
        url = _url;
    }

    @JsonProperty("image")
    public String getImage() {
        return image;
    }

    @JsonProperty("image")
    public void setImage(String _image) {
        image = _image;
    }

    @JsonProperty("liked")
    public Boolean getLiked() {
        return liked;
    }

    @JsonProperty("liked")
    public void setLiked(Boolean _liked) {
        liked = _liked;
    }

    @JsonProperty("likes_count")
    public Integer getLikes_count() {
        return likes_count;
    }

    @JsonProperty("likes_count")
    public void setLikes_count(Integer _likes_count) {
        likes_count = _likes_count;
    }

    @JsonProperty("first_likes")
    public Users getFirst_likes() {
        return first_likes;
    }

    @JsonProperty("first_likes")
    public void setFirst_likes(Users _first_likes) {
        first_likes = _first_likes;
    }

    @JsonProperty("comments_count")
    public Integer getComments_count() {
        return comments_count;
    }

    @JsonProperty("comments_count")
    public void setComments_count(Integer _comments_count) {
        comments_count = _comments_count;
    }

    @JsonProperty("first_comment")
    public Comment getFirst_comment() {
        return first_comment;
    }

    @JsonProperty("first_comment")
    public void setFirst_comment(Comment _first_comment) {
        first_comment = _first_comment;
    }

    ///////////////////////////////////
    // Parcelable

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(from);
        dest.writeString(type);
        dest.writeString(address);
        dest.writeString(text);
        dest.writeString(url);
        dest.writeString(image);
        if (liked == null) {
            dest.writeByte((byte) (0x02));
        } else {
            dest.writeByte((byte) (liked ? 0x01 : 0x00));
        }
        if (likes_count == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(likes_count);
        }
        if (first_likes == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            // writeList writes the size and then each User through writeValue, which calls
            // User.writeToParcel.
            dest.writeList(first_likes);
        }
        if (comments_count == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(comments_count);
        }
        // Last write; the constructor's final readValue must stay paired with it.
        dest.writeValue(first_comment);
    }

    public static final Parcelable.Creator<Event> CREATOR = new Parcelable.Creator<Event>() {
        @Override
        public Event createFromParcel(Parcel in) {
            return new Event(in);
        }

        @Override
        public Event[] newArray(int size) {
            return new Event[size];
        }
    };

    ///////////////////////////////////
    // Update

    /**
     * Applies a like or unlike locally to liked, likes_count and first_likes, by the rule of
     * QuoteResponse.manageLikes.
     */
    public void manageLikes(EventLikeParam param) {
        // param.getLikes() is the new state, true for a like and false for an unlike; it is
        // unboxed by if (liked) below, so it must not be null.
        setLiked(param.getLikes());
        // -1 means the acting user is not in first_likes.
        int indexUserInFirstLikes = -1;
        String currentUsername = param.getUser().getUsername();
        // first_likes and likes_count must be non-null here; the field defaults ensure that unless
        // JSON or a parcel set them to null.
        int firstLikesSize = this.first_likes.size();
        for( int i=0; i<firstLikesSize; i++ ) {
            User firstLike = this.first_likes.get(i);
            // A null current username matches no one; each listed user's username is dereferenced,
            // so it must be non-null, and the loop stops at the first match.
            if( currentUsername!=null && firstLike.getUsername().equals(currentUsername) ) {
                indexUserInFirstLikes = i;
                break;
            }
        }
        if (liked) {
            this.likes_count = this.likes_count + 1;
            // The user joins the preview only when absent and the new count is below 6. For
            // example, count 4 becomes 5 and the user is appended, while count 5 becomes 6 and the
            // preview stays as it was. A repeated like raises the count but never adds the user
            // twice.
            if( indexUserInFirstLikes==-1 && this.likes_count<6 ) {
                this.first_likes.add(ModelConversionHelper.fromProfileUser(param.getUser()));
            }
        } else {
            // Floored at zero, so an unlike at count 0 leaves 0.
            if( this.likes_count>0 ) {
                this.likes_count = this.likes_count -1;
            }
            // Removed by index only when the loop found the user; an unlike by someone outside the
            // preview changes only the count.
            if( indexUserInFirstLikes>=0 ) {
                this.first_likes.remove(indexUserInFirstLikes);
            }
        }
    }
}
