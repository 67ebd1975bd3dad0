// Stand-in for the template video renderer, which is not rebuilt: it writes the template's images, in
// order, into the output file instead of encoding a video.
package renderer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

public class TemplateRenderer {
    public static void render(File templateDir, File output) throws IOException {
        File[] images = templateDir.listFiles((dir, name) -> name.endsWith(".jpg") || name.endsWith(".png"));
        if (images == null || images.length == 0) {
            throw new IOException("No images in " + templateDir);
        }
        Arrays.sort(images);
        try (FileOutputStream out = new FileOutputStream(output)) {
            for (File image : images) {
                Files.copy(image.toPath(), out);
            }
        }
    }
}
