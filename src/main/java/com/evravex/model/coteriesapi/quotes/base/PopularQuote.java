/*
 * Models a posted quote both for Jackson, which fills it through the annotated accessors, and for
 * Android Parcels, so it can be passed between components. The Parcel constructor reads fields in
 * the exact order writeToParcel writes them. The mentions list, the counters and first_likes each
 * carry a leading presence byte. The author and the first comment go through writeValue and
 * readValue, which record their type. id, media, likes_count and first_likes are protected, so
 * subclasses can read and change them without the accessors.
 */
package com.evravex.model.coteriesapi.quotes.base;

import android.os.Parcel;
import android.os.Parcelable;

import com.evravex.model.coteriesapi.base.Comment;
import com.evravex.model.coteriesapi.base.User;
import com.evravex.model.coteriesapi.users.Users;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * A posted quote: its picture in three sizes, its author, and the like and comment counters with
 * the first likers (at most 5) and the first comment.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PopularQuote implements Parcelable {

    @JsonProperty("id")
    protected String id;
    @JsonProperty("created")
    private String created;
    @JsonProperty("user")
    private User user;
    @JsonProperty("quote")
    private String quote;
    @JsonProperty("comment")
    private String comment;
    @JsonProperty("language")
    private String language;
    @JsonProperty("source")
    private String source;
    @JsonProperty("type_source")
    private String type_source;
    /**
     * Stays null when the JSON has no mentions key. The Parcel code keeps null apart from an empty
     * list.
     */
    @JsonProperty("mentions")
    private List<String> mentions;
    @JsonProperty("media")
    protected String media;
    @JsonProperty("media_small")
    private String media_small;
    @JsonProperty("media_mini")
    private String media_mini;
    /**
     * Counters start at 0 and first_likes starts as an empty list, so a quote whose JSON leaves
     * them out still has usable values. A JSON null replaces them with null.
     */
    @JsonProperty("likes_count")
    protected Integer likes_count = 0;
    @JsonProperty("first_likes")
    protected Users first_likes = new Users();
    @JsonProperty("comments_count")
    private Integer comments_count = 0;
    @JsonProperty("first_comment")
    private Comment first_comment;

    public PopularQuote() {
    }

    /**
     * Mirror of writeToParcel: each read must match the type and position of its write, or every
     * later field is read from the wrong bytes.
     */
    protected PopularQuote(Parcel in) {
        id = in.readString();
        created = in.readString();
        // readValue needs User's class loader to find the class named by the stored type tag.
        user = (User) in.readValue(User.class.getClassLoader());
        quote = in.readString();
        comment = in.readString();
        language = in.readString();
        source = in.readString();
        type_source = in.readString();
        // A 0x01 byte means a list follows, which is read into a fresh ArrayList. Any other byte
        // leaves mentions null.
        if (in.readByte() == 0x01) {
            mentions = new ArrayList<String>();
            in.readList(mentions, String.class.getClassLoader());
        } else {
            mentions = null;
        }
        media = in.readString();
        media_small = in.readString();
        media_mini = in.readString();
        // A 0x00 byte means null and no int follows. Otherwise the next int is the count, and the
        // same rule holds for comments_count.
        likes_count = in.readByte() == 0x00 ? null : in.readInt();
        // When present, the likers are read into a new Users list. A 0x00 byte gives null, not the
        // empty list a new object starts with.
        if (in.readByte() == 0x01) {
            first_likes = new Users();
            in.readList(first_likes, User.class.getClassLoader());
        } else {
            first_likes = null;
        }
        comments_count = in.readByte() == 0x00 ? null : in.readInt();
        // Read last because writeToParcel writes it last. A null comment comes back as null
        // through its type tag.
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

    @JsonProperty("created")
    public String getCreated() {
        return created;
    }

    @JsonProperty("created")
    public void setCreated(String _created) {
        created = _created;
    }

    @JsonProperty("user")
    public User getUser() {
        return user;
    }

    @JsonProperty("user")
    public void setUser(User _user) {
        user = _user;
    }

    @JsonProperty("quote")
    public String getQuote() {
        return quote;
    }

    @JsonProperty("quote")
    public void setQuote(String _quote) {
        quote = _quote;
    }

    @JsonProperty("comment")
    public String getComment() {
        return comment;
    }

    @JsonProperty("comment")
    public void setComment(String _comment) {
        comment = _comment;
    }

    @JsonProperty("language")
    public String getLanguage() {
        return language;
    }

    @JsonProperty("language")
    public void setLanguage(String _language) {
        language = _language;
    }

    @JsonProperty("source")
    public String getSource() {
        return source;
    }

    @JsonProperty("source")
    public void setSource(String _source) {
        source = _source;
    }

    @JsonProperty("type_source")
    public String getType_source() {
        return type_source;
    }

    @JsonProperty("type_source")
    public void setType_source(String _type_source) {
        type_source = _type_source;
    }

    @JsonProperty("mentions")
    public List<String> getMentions() {
        return mentions;
    }

    @JsonProperty("mentions")
    public void setMentions(List<String> _mentions) {
        mentions = _mentions;
    }

    @JsonProperty("media")
    public String getMedia() {
        return media;
    }

    @JsonProperty("media")
    public void setMedia(String _media) {
        media = _media;
    }

    @JsonProperty("media_small")
    public String getMedia_small() {
        return media_small;
    }

    @JsonProperty("media_small")
    public void setMedia_small(String _media_small) {
        media_small = _media_small;
    }

    @JsonProperty("media_mini")
    public String getMedia_mini() {
        return media_mini;
    }

    @JsonProperty("media_mini")
    public void setMedia_mini(String _media_mini) {
        media_mini = _media_mini;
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
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    /**
     * The order of these writes is the Parcel layout the constructor expects, so both must change
     * together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(created);
        // writeValue stores a type tag before the user, so a null user is written and read back as
        // null.
        dest.writeValue(user);
        dest.writeString(quote);
        dest.writeString(comment);
        dest.writeString(language);
        dest.writeString(source);
        dest.writeString(type_source);
        // Presence byte 0x00 for a null list, or 0x01 followed by the list, so the reader can tell
        // null from empty.
        if (mentions == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(mentions);
        }
        dest.writeString(media);
        dest.writeString(media_small);
        dest.writeString(media_mini);
        // A null counter becomes a single 0x00 byte. A likes_count of 3 is written as 0x01
        // followed by the int 3.
        if (likes_count == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(likes_count);
        }
        // Same presence-byte scheme as mentions. writeList stores each User with its type.
        if (first_likes == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(first_likes);
        }
        if (comments_count == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(comments_count);
        }
        // Written last, matching the final readValue in the constructor.
        dest.writeValue(first_comment);
    }

    /**
     * Android looks up this field by name to rebuild PopularQuote objects and arrays from a
     * Parcel.
     */
    public static final Parcelable.Creator<PopularQuote> CREATOR = new Parcelable.Creator<PopularQuote>() {
        @Override
        public PopularQuote createFromParcel(Parcel in) {
            return new PopularQuote(in);
        }

        @Override
        public PopularQuote[] newArray(int size) {
            return new PopularQuote[size];
        }
    };
}
