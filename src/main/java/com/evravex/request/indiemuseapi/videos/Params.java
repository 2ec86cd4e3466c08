package com.evravex.request.indiemuseapi.videos;

import java.util.HashMap;
import java.util.Map;

public class Params {

    HashMap<String, String> mParams = new HashMap<String, String>();

    /**
     * getParams prepares lazily once, and reset clears this flag so the next read rebuilds the
     * map.
     */
    boolean mIsPrepared = false;

    /**
     * Fonction de préparation precedent l'utilisation des
     * paramètres associés à cet Objet.
     */
    public void prepare() {
        mIsPrepared = true;

        mParams.clear();
    }

    public void reset() {
        mIsPrepared = false;

        mParams.clear();
    }

    /**
     * Retourne une chaîne de caractères contenant les paramètres nécessaires
     * pour l'ensemble d'URL.
     * Format retourné : [cle={cle}&autre={autre}]
     */
    public String paramsFormatter() {

        // Only placeholders are emitted, never values, e.g. {user=7, token=""} gives
        // "user={user}". Null or empty values are skipped, and order follows HashMap iteration.
        String url = "";

        int index = 0;
        for (Map.Entry<String, String> entry : mParams.entrySet()) {
            if (entry.getValue() != null && entry.getValue().length() > 0) {
                url += String.format(
                        "%s%s={%s}",
                        index == 0 ? "" : "&", entry.getKey(), entry.getKey());
                ++index;
            }
        }

        return url;
    }


    /**
     * This returns the live map, not a copy.
     */
    public HashMap<String, String> getParams() {
        if (!mIsPrepared)
            prepare();

        return mParams;
    }
}
