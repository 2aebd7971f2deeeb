/*
 * Holds one post read from the old HTML pages: a title, an absolute link, and a description and
 * image URL that may be null.
 */
package ru.velrovio.bigvill.model;

@Deprecated
public class Post {
    private String title;
    private String link;
    private String description;
    private String image;
    /**
     * Not set by the constructor, so a new post starts as not favorite.
     */
    private boolean isFavorite;

    public Post(String title, String link, String description, String image) {
        this.title = title;
        this.link = link;
        this.description = description;
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }
}
