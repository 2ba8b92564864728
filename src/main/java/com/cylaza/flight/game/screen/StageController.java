package com.cylaza.flight.game.screen;

import com.cylaza.flight.game.logic.PlayerData;
import com.cylaza.flight.screen.hud.BattleScene;
import com.cylaza.flight.screen.hud.GameHud;

public class StageController {
    public static StageController instance = new StageController();

    // Moves on to the next stage in a new battle.
    public void proceed() {
        PlayerData.setStage(PlayerData.getStage() + 1);
        GameHud.gameListener.changeScreen(new BattleScene(GameHud.gameListener));
    }
}
