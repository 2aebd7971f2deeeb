/*
 * Keeps one shared list of excluded post ids, seeded from ExceptId's defaults and extended with
 * ids fetched through NewsApiController; isExcept checks membership. The instance is created on
 * the first getInstance call.
 */
package ru.velrovio.bigvill.manager;

import java.util.ArrayList;
import java.util.List;

import ru.velrovio.bigvill.controller.NewsApiController;
import ru.velrovio.bigvill.gui.activity.AbstractAppCompatActivity;
import ru.velrovio.bigvill.model.ExceptId;

public class ExceptIdsManager {
    private static ExceptIdsManager instance;

    private List<ExceptId> ids = new ArrayList<>();

    private ExceptIdsManager() {
        ids = ExceptId.getDefaultExceptIds();
    }

    public static ExceptIdsManager getInstance() {
        if (instance == null) {
            instance = new ExceptIdsManager();
        }

        return instance;
    }

    /**
     * Adds only ids the list does not already contain by ExceptId equality, so repeated calls add
     * no duplicates.
     */
    public void loadedIds(AbstractAppCompatActivity activity) {
        NewsApiController.checkExceptIds(activity, new NewsApiController.CheckExceptIdsListener() {
            @Override
            public void onChecked(List<ExceptId> e) {
                for (ExceptId id : e) {
                    if (!ids.contains(id)) {
                        ids.add(id);
                    }
                }
            }
        });
    }

    /**
     * Linear scan by numeric id that stops at the first match.
     */
    public boolean isExcept(int id) {
        boolean except = false;

        for (ExceptId i : ids) {
            if (id == i.getId()) {
                except = true;
                break;
            }
        }

        return except;
    }
}
