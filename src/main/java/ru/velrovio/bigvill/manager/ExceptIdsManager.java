package ru.velrovio.bigvill.manager;

import java.util.ArrayList;
import java.util.List;

import ru.velrovio.bigvill.controller.NewsApiController;
import ru.velrovio.bigvill.gui.activity.AbstractAppCompatActivity;
import ru.velrovio.bigvill.model.ExecptId;

public class ExceptIdsManager {
    private static ExceptIdsManager instance;

    private List<ExecptId> ids = new ArrayList<>();

    private ExceptIdsManager() {
        ids = ExecptId.getDefaultExceptIds();
    }

    public static ExceptIdsManager getInstance() {
        if (instance == null) {
            instance = new ExceptIdsManager();
        }

        return instance;
    }

    public void loadedIds(AbstractAppCompatActivity acitivity) {
        NewsApiController.checkExceptIds(acitivity, new NewsApiController.CheckExceptIdsListener() {
            @Override
            public void onChecked(List<ExecptId> e) {
                for (ExecptId id : e) {
                    if (!ids.contains(id)) {
                        ids.add(id);
                    }
                }
            }
        });
    }

    public boolean isExcept(int id) {
        boolean except = false;

        for (ExecptId i : ids) {
            if (id == i.getId()) {
                except = true;
                break;
            }
        }

        return except;
    }
}
