/*
 * Groups the view callbacks that the guessing presenter drives: showing the tab list, showing one
 * question at a time, and reporting that the current tab's questions are used up.
 */
package com.meltanor.module.psongs.ui.guess;

import com.meltanor.module.psongs.model.CategoryResponse;
import com.meltanor.module.psongs.model.SongQuestion;
import com.ralnoren.easy.songs.ui.base.PresenterView;

import java.util.List;

public class GuessContract {

    public interface GuessView extends PresenterView {
        void showQuestion(SongQuestion songQuestion);

        void showCategories(List<CategoryResponse.CategoryTab> categoryTabs);
        void showCategoryFinished();

    }

}
