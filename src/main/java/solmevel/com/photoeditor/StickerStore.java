package solmevel.com.photoeditor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The sticker packs: each key ("sticker1" to "sticker11") holds the asset paths of its stickers.
 */
public class StickerStore {
    public static Map<String, ArrayList<String>> stickerMap = new HashMap<>();

    public static void setStickers(Map<String, ArrayList<String>> stickers) {
        stickerMap = stickers;
    }
}
