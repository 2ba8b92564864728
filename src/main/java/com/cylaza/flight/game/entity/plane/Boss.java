package com.cylaza.flight.game.entity.plane;

/**
 * A boss's hit points. Below the stage threshold the boss is in its second phase.
 */
public class Boss {
    private final int maxHp;
    private final int stageHp;
    private int hp;

    public Boss(int maxHp, int stageHp) {
        this.maxHp = maxHp;
        this.stageHp = stageHp;
        hp = maxHp;
    }

    public int getMaxHp() {
        return maxHp;
    }

    public int getStageHp() {
        return stageHp;
    }

    public int getHp() {
        return hp;
    }

    public void setHp(int hp) {
        this.hp = hp;
    }
}
