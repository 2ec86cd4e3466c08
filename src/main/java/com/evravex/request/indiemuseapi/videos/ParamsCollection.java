/*
 * Combines several Params into one. It prepares each child that is not yet prepared, then either
 * joins their query fragments with "&" or merges their maps into a new one.
 */
package com.evravex.request.indiemuseapi.videos;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class ParamsCollection extends Params {

    /**
     * This list hides the inherited map field, and these overrides never read the parent's map.
     */
    ArrayList<Params> mParams = new ArrayList<Params>();

    public ParamsCollection(Params... params) {
        Collections.addAll(mParams, params);
    }


    @Override
    public String paramsFormatter() {
        String url = "";

        int index = 0;
        for (Params param : mParams) {

            if (!param.mIsPrepared) param.prepare();

            final String tmp = param.paramsFormatter();

            // Skipping empty fragments avoids stray separators, for example a token part with no
            // token between the user and since parts.
            if (tmp.length() > 0) {

                if(index != 0)
                    url += "&";

                url += tmp;
                index++;
            }
        }

        return url;
    }

    @Override
    public HashMap<String, String> getParams() {

        HashMap<String, String> res  = new HashMap<String, String>();

        for (Params param : mParams) {

            if (!param.mIsPrepared) param.prepare();

            // On a shared key, a later child overwrites an earlier one.
            res.putAll(param.mParams);
        }
        return res;
    }
}
