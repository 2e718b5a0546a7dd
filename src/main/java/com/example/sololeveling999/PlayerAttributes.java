/*
 * Holds one player's progression and daily quest state as plain mutable fields, each with a getter
 * and setter. The setters store whatever they are given without range checks, so callers must keep
 * values such as progress and goals consistent. Other classes read the level to scale nearby mobs
 * and to gate items, and read the class to decide whether the class selection menu opens.
 */
package com.example.sololeveling999;

class PlayerAttributes {
    /**
     * A new record starts at level 1 with no experience, no unspent points and no stat investment.
     */
    private int level = 1;
    private int exp = 0;
    private int statPoints = 0;
    private int agility = 0;
    private int strength = 0;
    private int vitality = 0;
    private int attackSpeed = 0;
    private int intelligence = 0;
    /**
     * NONE marks a player with no class yet; PortalListener opens class selection only while this
     * equals NONE, so a null stored here is treated like a chosen class.
     */
    private PlayerClass playerClass = PlayerClass.NONE;
    /**
     * Zero until set, so a new record has no bonus.
     */
    private double mobExpBonusPercent = 0.0D;
    /**
     * Zero until a refresh time is first stored.
     */
    private long dailyQuestNextRefreshAt = 0L;
    /**
     * The kill quest starts with an empty target, a goal of 0 and no progress; the completed flag
     * is stored separately and is not derived from the counts.
     */
    private String dailyKillTarget = "";
    private int dailyKillGoal = 0;
    private int dailyKillProgress = 0;
    private boolean dailyKillCompleted = false;
    /**
     * The mining quest fields mirror the kill quest fields, with the same empty defaults.
     */
    private String dailyMineTarget = "";
    private int dailyMineGoal = 0;
    private int dailyMineProgress = 0;
    private boolean dailyMineCompleted = false;

    public PlayerAttributes() {
        // Default constructor
    }

    public int getLevel() {
        return level;
    }

    /**
     * No bound is enforced; a level of 0 or less would, for instance, fail every positive
     * required_level check in PlayerConnectionListener.
     */
    public void setLevel(int level) {
        this.level = level;
    }

    public int getExp() {
        return exp;
    }

    public void setExp(int exp) {
        this.exp = exp;
    }

    public int getStatPoints() {
        return statPoints;
    }

    public void setStatPoints(int statPoints) {
        this.statPoints = statPoints;
    }

    public int getAgility() {
        return agility;
    }

    public void setAgility(int agility) {
        this.agility = agility;
    }

    public int getStrength() {
        return strength;
    }

    public void setStrength(int strength) {
        this.strength = strength;
    }

    public int getVitality() {
        return vitality;
    }

    public void setVitality(int vitality) {
        this.vitality = vitality;
    }

    public int getAttackSpeed() {
        return attackSpeed;
    }

    public void setAttackSpeed(int attackSpeed) {
        this.attackSpeed = attackSpeed;
    }

    public int getIntelligence() {
        return intelligence;
    }

    public void setIntelligence(int intelligence) {
        this.intelligence = intelligence;
    }

    public PlayerClass getPlayerClass() {
        return playerClass;
    }

    public void setPlayerClass(PlayerClass playerClass) {
        this.playerClass = playerClass;
    }

    public double getMobExpBonusPercent() {
        return mobExpBonusPercent;
    }

    public void setMobExpBonusPercent(double mobExpBonusPercent) {
        this.mobExpBonusPercent = mobExpBonusPercent;
    }

    public long getDailyQuestNextRefreshAt() {
        return dailyQuestNextRefreshAt;
    }

    public void setDailyQuestNextRefreshAt(long dailyQuestNextRefreshAt) {
        this.dailyQuestNextRefreshAt = dailyQuestNextRefreshAt;
    }

    public String getDailyKillTarget() {
        return dailyKillTarget;
    }

    public void setDailyKillTarget(String dailyKillTarget) {
        this.dailyKillTarget = dailyKillTarget;
    }

    public int getDailyKillGoal() {
        return dailyKillGoal;
    }

    public void setDailyKillGoal(int dailyKillGoal) {
        this.dailyKillGoal = dailyKillGoal;
    }

    public int getDailyKillProgress() {
        return dailyKillProgress;
    }

    public void setDailyKillProgress(int dailyKillProgress) {
        this.dailyKillProgress = dailyKillProgress;
    }

    public boolean isDailyKillCompleted() {
        return dailyKillCompleted;
    }

    public void setDailyKillCompleted(boolean dailyKillCompleted) {
        this.dailyKillCompleted = dailyKillCompleted;
    }

    public String getDailyMineTarget() {
        return dailyMineTarget;
    }

    public void setDailyMineTarget(String dailyMineTarget) {
        this.dailyMineTarget = dailyMineTarget;
    }

    public int getDailyMineGoal() {
        return dailyMineGoal;
    }

    public void setDailyMineGoal(int dailyMineGoal) {
        this.dailyMineGoal = dailyMineGoal;
    }

    public int getDailyMineProgress() {
        return dailyMineProgress;
    }

    public void setDailyMineProgress(int dailyMineProgress) {
        this.dailyMineProgress = dailyMineProgress;
    }

    public boolean isDailyMineCompleted() {
        return dailyMineCompleted;
    }

    public void setDailyMineCompleted(boolean dailyMineCompleted) {
        this.dailyMineCompleted = dailyMineCompleted;
    }
}
