/*
 * Holds one eagerly created instance that builds a note text from an activity's string resource.
 */
package com.galmevio.shifu.view.utils;

import androidx.fragment.app.FragmentActivity;

import com.galmevio.shifu.R;

public class GenerateCommentsToIiko {

    private static final GenerateCommentsToIiko ourInstance = new GenerateCommentsToIiko();

    public static GenerateCommentsToIiko getInstance() {
        return ourInstance;
    }

    private GenerateCommentsToIiko() {
    }

    public String getCommentTest(FragmentActivity activity, String sticks){
        // The sticks value follows the resource text after a single space.
        String comment = activity.getString(R.string.count_sticks);
        comment += " " +sticks;
        return comment;
    }

}
