/*
 * Plain holder for one channel row, filled by DBAdapter and read by the screens for title, stream
 * URL and favourite flag. Content is shown as a row's second line in the lists. Subject, img_adrs,
 * more3 and more4 have setters but no getters in this class.
 */
package ir.renvinex.sami;

/**
 * One channel row of the main table, as DBAdapter fills it.
 */
public class Sh_Flower {

    /**
     * The table's row id. DetailActivity receives it as the "flower_name" extra.
     */
    private int id;
    private String title;
    private String subject;
    private String img_adrs;
    private String content;
    private String more1;
    private String more2;
    private String more3;
    private String more4;
    /**
     * 1 for a favourite, 0 otherwise. DetailActivity checks the box only for exactly 1.
     */
    private int fav;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setImg_adrs(String img_adrs) {
        this.img_adrs = img_adrs;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * The stream URL.
     */
    public String getMore1() {
        return more1;
    }

    public void setMore1(String more1) {
        this.more1 = more1;
    }

    public String getMore2() {
        return more2;
    }

    public void setMore2(String more2) {
        this.more2 = more2;
    }

    public void setMore3(String more3) {
        this.more3 = more3;
    }

    public void setMore4(String more4) {
        this.more4 = more4;
    }

    public int getfav() {
        return fav;
    }

    public void setfav(int fav) {
        this.fav = fav;
    }
}
