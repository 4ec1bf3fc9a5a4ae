package listeners;

/**
 * Told which row of the mod list was clicked: a locked one, or one that may open.
 */
public interface ModItemListener {
    void onItemSelected(int position);

    void openDetail(String title, String imageUrls, String fileUrl, int position);
}
