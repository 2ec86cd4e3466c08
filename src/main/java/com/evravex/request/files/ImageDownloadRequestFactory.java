package com.evravex.request.files;

import android.content.Context;
import android.graphics.Bitmap;

import com.octo.android.robospice.request.CachedSpiceRequest;
import com.octo.android.robospice.request.simple.BitmapRequest;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import roboguice.util.temp.Ln;

/**
 * Fabrique de {@link CachedSpiceRequest} pour le téléchargement d'un
 * fichier image.
 * Le fichier téléchargé est enregistré dans le répertoire de cache de l'application.
 */
public class ImageDownloadRequestFactory  {

    /**
     * This path is shared by all instances. It is resolved lazily and resolved again if the folder
     * no longer exists on disk.
     */
    private static String CACHE_TMP_FOLDER = null;

    /**
    * Initialise le répertoire de sauvegarde de fichier temporaire.
    */
    private static void initPath(Context _context) {

        if(CACHE_TMP_FOLDER == null || !(new File(CACHE_TMP_FOLDER)).exists()) {
            final File tmpFolder = new File(_context.getCacheDir() + "/tmp/");
            if (!tmpFolder.exists()) {
                tmpFolder.mkdirs();
            }

            CACHE_TMP_FOLDER = tmpFolder.getAbsolutePath();
        }
    }


    /**
     * Both stay -1 until setSampleSize is called.
     */
    private int targetWidth = -1;
    private int targetHeight = -1;

    private final Context context;

    public ImageDownloadRequestFactory(Context _context) {
        this.context = _context;

        initPath(_context);
    }


    /**
     * Défini la taille de l'image télécharger. Ce paramètre est optionnel.
     * @param _height hauteur cible
     * @param _width largeur cible
     * @return cette fabrique
     */
    public ImageDownloadRequestFactory setSampleSize(int _height, int _width) {
        // The parameters come height first, then width.
        this.targetWidth = _width;
        this.targetHeight = _height;

        return this;
    }


    /**
     * Crée une nouvelle instance de {@link CachedSpiceRequest}.
     * @param _url
     * @return
     */

    public CachedSpiceRequest<Bitmap> create(String _url) {

        // Le nom du fichier de cache est dérivé de l'url
        final String filename = getFilename(_url);
        // The same url always maps to the same file, so getCacheFile can find it without this
        // factory.
        final File cacheFile = new File(CACHE_TMP_FOLDER, filename);

        BitmapRequest bitmapRequest = new BitmapRequest(_url, this.targetWidth, this.targetHeight, cacheFile);

        // The encoded filename doubles as the cache key.
        return new CachedSpiceRequest<Bitmap>(bitmapRequest, filename, 0L);
    }


    public static String getFilename(String _url) {

        String filename = null;
        try {
            // Percent-encoding turns the url into one flat name, e.g. "a/b?c" becomes "a%2Fb%3Fc".
            // If encoding throws, the error is logged and null is returned.
            filename = URLEncoder.encode(_url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Ln.e(e);
        }

        return filename;
    }


    /**
     * Retourne le fichier qui serait utilisé pour contenir
     * l'image de l'url passé en paramètre.
     * @param _context
     * @param _url
     * @return
     */
    public static File getCacheFile(Context _context, String _url) {
        // This sets the folder path even when no factory has been created yet.
        initPath(_context);
        return new File(CACHE_TMP_FOLDER, getFilename(_url));
    }


    public int getTargetHeight() {
      return this.targetHeight;
    }
    public int getTargetWidth() {
      return this.targetWidth;
    }


}
