/*
 * Holds one song as the server sends it and carries it between Android components. Jackson fills
 * and reads the fields through the annotated getters and setters and skips unknown JSON keys.
 * writeToParcel and the Parcel constructor must handle the same fields in the same order, because
 * a Parcel stores no field names. Nullable numbers and the likers list are preceded by a presence
 * byte. manageLikes changes liked, likes_count and first_likes together, so the three stay
 * consistent on the local copy.
 */
package com.evravex.model.coteriesapi.files;

import android.os.Parcel;
import android.os.Parcelable;

import com.evravex.helper.ModelConversionHelper;
import com.evravex.model.coteriesapi.base.Comment;
import com.evravex.model.coteriesapi.base.User;
import com.evravex.model.coteriesapi.users.Users;
import com.evravex.request.coteriesapi.requestparameter.MusicLikeParam;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A song. type groups the songs: "<BUNDLED>" songs ship with the app (file is then the base name
 * of the asset), every other type is a premium section whose file is the download URL.
 * progress and playing are client state only, neither sent nor parcelled.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class File implements Parcelable {

    /**
     * Compared by isLocal with equals, so the match is exact and case-sensitive.
     */
    private static final String TYPE_BUNDLED = "<BUNDLED>";

    @JsonProperty("id")
    private String id;
    @JsonProperty("type")
    private String type;
    @JsonProperty("created")
    private String created;
    @JsonProperty("title")
    private String title;
    @JsonProperty("subtitle")
    private String subtitle;
    @JsonProperty("text")
    private String text;
    @JsonProperty("duration")
    private Integer duration;
    @JsonProperty("file")
    private String file;
    @JsonProperty("image")
    private String image;
    @JsonProperty("image_mini")
    private String image_mini;
    @JsonProperty("image_small")
    private String image_small;
    /**
     * These defaults hold only when the JSON has no such key. A key that is present, even with a
     * null value, replaces the default, so likes_count and comments_count can still end up null.
     */
    @JsonProperty("liked")
    private Boolean liked = false;
    @JsonProperty("likes_count")
    private Integer likes_count = 0;
    /**
     * Starts as an empty list so manageLikes can call size and add on it when the JSON carries no
     * first_likes key.
     */
    @JsonProperty("first_likes")
    private Users first_likes = new Users();
    @JsonProperty("comments_count")
    private Integer comments_count = 0;
    @JsonProperty("first_comment")
    private Comment first_comment;

    /**
     * Not written to the Parcel, so a copy rebuilt from a Parcel starts again at -1 and not
     * playing.
     */
    private int progress = -1;
    private boolean playing = false;

    public File() {
    }

    /**
     * Reads each field in the order and with the type writeToParcel wrote it. A field added in one
     * method must be added at the same position in the other, or every later read takes the wrong
     * bytes.
     */
    protected File(Parcel in) {
        id = in.readString();
        type = in.readString();
        created = in.readString();
        title = in.readString();
        subtitle = in.readString();
        text = in.readString();
        // A 0x00 presence byte means the value was null and no int follows. Any other byte means
        // the next int is the duration.
        duration = in.readByte() == 0x00 ? null : in.readInt();
        file = in.readString();
        image = in.readString();
        image_mini = in.readString();
        image_small = in.readString();
        // liked is stored as one three-state byte: 0x02 stands for null and 0x00 for false.
        // Anything else is true, so 0x01 gives true.
        byte likedVal = in.readByte();
        liked = likedVal == 0x02 ? null : likedVal != 0x00;
        likes_count = in.readByte() == 0x00 ? null : in.readInt();
        // A 0x01 byte means a list follows. Otherwise first_likes becomes null, not the empty list
        // a new object starts with.
        if (in.readByte() == 0x01) {
            first_likes = new Users();
            in.readList(first_likes, User.class.getClassLoader());
        } else {
            first_likes = null;
        }
        comments_count = in.readByte() == 0x00 ? null : in.readInt();
        // readValue reads the type tag that writeValue stored, so a null first_comment comes back
        // as null.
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

    @JsonProperty("type")
    public String getType() {
        return type;
    }

    @JsonProperty("type")
    public void setType(String _type) {
        type = _type;
    }

    @JsonProperty("created")
    public String getCreated() {
        return created;
    }

    @JsonProperty("created")
    public void setCreated(String _created) {
        created = _created;
    }

    @JsonProperty("title")
    public String getTitle() {
        return title;
    }

    @JsonProperty("title")
    public void setTitle(String _title) {
        title = _title;
    }

    @JsonProperty("subtitle")
    public String getSubtitle() {
        return subtitle;
    }

    @JsonProperty("subtitle")
    public void setSubtitle(String _subtitle) {
        subtitle = _subtitle;
    }

    @JsonProperty("text")
    public String getText() {
        return text;
    }

    @JsonProperty("text")
    public void setText(String _text) {
        text = _text;
    }

    @JsonProperty("duration")
    public Integer getDuration() {
        return duration;
    }

    @JsonProperty("duration")
    public void setDuration(Integer _duration) {
        duration = _duration;
    }

    @JsonProperty("file")
    public String getFile() {
        return file;
    }

    @JsonProperty("file")
    public void setFile(String _file) {
        file = _file;
    }

    @JsonProperty("image")
    public String getImage() {
        return image;
    }

    @JsonProperty("image")
    public void setImage(String _image) {
        image = _image;
    }

    @JsonProperty("image_mini")
    public String getImageMini() {
        return image_mini;
    }

    @JsonProperty("image_mini")
    public void setImageMini(String _image_mini) {
        image_mini = _image_mini;
    }

    @JsonProperty("image_small")
    public String getImageSmall() {
        return image_small;
    }

    @JsonProperty("image_small")
    public void setImageSmall(String _image_small) {
        image_small = _image_small;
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

    @JsonIgnore
    public int getProgress() {
        return progress;
    }

    @JsonIgnore
    public void setProgress(int _progress) {
        progress = _progress;
    }

    @JsonIgnore
    public boolean isPlaying() {
        return playing;
    }

    @JsonIgnore
    public void setPlaying(boolean _playing) {
        playing = _playing;
    }

    /**
     * True only when type equals the sentinel. A null type is not local.
     */
    @JsonIgnore
    public boolean isLocal() {
        return TYPE_BUNDLED.equals(type);
    }

    /**
     * The negation of isLocal, so a song with a null or unrecognized type counts as premium.
     */
    @JsonIgnore
    public boolean isPremium() {
        return !isLocal();
    }

    ///////////////////////////////////
    // Parcelable

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    /**
     * The order of these writes is the Parcel layout that the Parcel constructor reads back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(type);
        dest.writeString(created);
        dest.writeString(title);
        dest.writeString(subtitle);
        dest.writeString(text);
        if (duration == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(duration);
        }
        dest.writeString(file);
        dest.writeString(image);
        dest.writeString(image_mini);
        dest.writeString(image_small);
        // null is written as 0x02 so the reader can tell it apart from false, which is 0x00.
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
        // writeList stores each element with its type. The reader resolves the elements through
        // User's class loader.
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
        // writeValue records the type before the value and also accepts null.
        dest.writeValue(first_comment);
    }

    /**
     * Android looks up this public static field, which must be named CREATOR, to rebuild File
     * objects and arrays from a Parcel.
     */
    public static final Parcelable.Creator<File> CREATOR = new Parcelable.Creator<File>() {
        @Override
        public File createFromParcel(Parcel in) {
            return new File(in);
        }

        @Override
        public File[] newArray(int size) {
            return new File[size];
        }
    };

    ///////////////////////////////////
    // Update

    /**
     * Applies a like or unlike locally to liked, likes_count and first_likes, by the rule of
     * QuoteResponse.manageLikes.
     */
    public void manageLikes(MusicLikeParam param) {
        // The new state is taken from the request, not toggled from the old value. The counter
        // changes below follow what was sent.
        setLiked(param.getLikes());
        int indexUserInFirstLikes = -1;
        // Looks for the current user in first_likes. The index stays -1 if the user is absent or
        // the username is null, since the null check then skips every match.
        String currentUsername = param.getUser().getUsername();
        int firstLikesSize = this.first_likes.size();
        for( int i=0; i<firstLikesSize; i++ ) {
            User firstLike = this.first_likes.get(i);
            if( currentUsername!=null && firstLike.getUsername().equals(currentUsername) ) {
                indexUserInFirstLikes = i;
                break;
            }
        }
        // Liking raises the count, then adds the user only if not yet listed and the new count is
        // below 6. For example, 4 likes become 5 and the user is added; 5 likes become 6 and the
        // list is left as it is.
        if (liked) {
            this.likes_count = this.likes_count + 1;
            if( indexUserInFirstLikes==-1 && this.likes_count<6 ) {
                this.first_likes.add(ModelConversionHelper.fromProfileUser(param.getUser()));
            }
        } else {
            // Unliking never lowers the count below 0. The user is removed only if found, so
            // unliking by someone who is not among the first likers leaves the list unchanged.
            if( this.likes_count>0 ) {
                this.likes_count = this.likes_count -1;
            }
            if( indexUserInFirstLikes>=0 ) {
                this.first_likes.remove(indexUserInFirstLikes);
            }
        }
    }
}
