/*
 * Builds and drives the in-battle heads-up display: gold, gem, bomb and shield counters, pause,
 * bomb and shield buttons, life icons, a boss health bar and a charge bar, all added to the ui
 * layer. open builds every widget and must run before update, which copies PlayerData values into
 * the counters and resizes the bars each time it is called. Most widgets sit in static fields, so
 * the static helpers (useBomb, useShield, showPausePopup, startCountdown) act on whatever HUD was
 * opened last. Pausing is done by pairing BattleScene.setPaused(true) with SoundManager.pause(),
 * and startCountdown undoes both. dispose clears the ui layer and resets the boss, the popup and
 * the scene index.
 */
package com.cylaza.flight.screen.hud;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Timer;
import com.cylaza.flight.GameState;
import com.cylaza.flight.engine.progress.ButtonFactory;
import com.cylaza.flight.engine.progress.ClipGroup;
import com.cylaza.flight.engine.progress.GameListener;
import com.cylaza.flight.progress.GiftManager;
import com.cylaza.flight.engine.progress.Layer;
import com.cylaza.flight.engine.progress.LayerManager;
import com.cylaza.flight.engine.progress.SoundManager;
import com.cylaza.flight.engine.scene.action.CallbackAction;
import com.cylaza.flight.engine.scene.action.FlashAction;
import com.cylaza.flight.engine.widget.NumberLabel;
import com.cylaza.flight.engine.widget.MaskActor;
import com.cylaza.flight.engine.widget.effect.EffectActor;
import com.cylaza.flight.game.entity.plane.Bomb;
import com.cylaza.flight.game.entity.plane.Boss;
import com.cylaza.flight.game.entity.plane.PlayerPlane;
import com.cylaza.flight.game.popup.Assets;
import com.cylaza.flight.game.logic.PlayerData;
import com.cylaza.flight.popup.PopupManager;
import com.cylaza.flight.game.screen.LevelSelect;

/**
 * A single eagerly created instance is handed out by getInstance; bar widgets are instance fields
 * of that one object, while counters, shade and popup are static.
 */
public class GameHud{
	/**
	 * The current pause popup group, or null when none is open; startCountdown removes it and
	 * dispose nulls it.
	 */
	public static Group popup;
	ClipGroup bossBar;
	public static byte state;
	public static GameListener gameListener;
	private static GameHud instance = new GameHud();
	/**
	 * hasBoss and hasCharge are recomputed from PlayerData on every update call.
	 */
	static boolean hasBoss;
	static boolean hasCharge;
	public static NumberLabel goldCounter;
	public static NumberLabel gemCounter;
	public static NumberLabel bombCounter;
	/**
	 * Hint group that becomes visible once the bomb count reaches zero past stage 1.
	 */
	public static Group tipGroup;
	public static NumberLabel shieldCounter;
	static Group lifeIcons;
	/**
	 * Full-screen dimming mask shown while paused; open gives it alpha 0.6 and startCountdown
	 * fades it before hiding it.
	 */
	public static MaskActor shade;
	static String[] codes = { "001", "002", "020", "031", "031" };
	Group barGroup;
	Image barFrame;
	Image barFill;
	Image barBack;
	/**
	 * True while no boss is present; the first update that sees a boss restarts the bar intro and
	 * clears it, and a frame without a boss sets it again.
	 */
	boolean needsReset;

	Image chargeIcon;
	ClipGroup chargeBar;

	/**
	 * The returned action fades the shade from alpha 0.8 toward 0.3 over count seconds, so for
	 * count 3 at 1.5s alpha is 0.8 - 0.5/2 = 0.55. When the time is up it unpauses the battle,
	 * resumes music, drops the popup and removes the actor running the action.
	 */
	public static CallbackAction startCountdown(final float count,final Group owner) {
		return CallbackAction.create(new CallbackAction.Callback() {
			float countTimer;

			@Override
			public boolean update(float delta, Actor target) {
				// countTimer is still zero only on the first update, before any delta is added, so
				// the effect and sound start once.
				if (countTimer == 0) {
					BattleScene.playEffect("ui_countdown",
							Layer.ui.getGroup(), 240,GameState.screenHeight/2,false);
					SoundManager.playSound("count.ogg");
				}
				shade.setColor(0, 0, 0, 0.8f - countTimer / count/2f);
				countTimer += delta;
				if (countTimer >= count) {
					// Alpha goes back to 0.6 so the next pause dims the screen like the first one.
					shade.setColor(0, 0, 0, 0.6f);
					shade.setVisible(false);
					BattleScene.setPaused(false);
					SoundManager.resumeMusic();
					if(popup!=null){
						popup.remove();
						popup=null;
					}
					target.remove();
					// Returning true ends the action.
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * The click sound plays even when the press does nothing. While a bomb is exploding the press
	 * is ignored. With no bombs left the battle pauses and the bomb shop dialog opens instead.
	 */
	public static void useBomb() {
		SoundManager.playSound("sure.ogg");
		if(Bomb.isExploding()){
			return;
		}
		if (PlayerData.getBombs() > 0) {
			// This is checked before the decrement, so a count of 1 means this use leaves zero and
			// the hint appears.
			if(PlayerData.getBombs()==1&&PlayerData.getStage()>1){
				tipGroup.setVisible(true);
			}

			PlayerData.setBombs(PlayerData.getBombs() - 1);
			Bomb.explode();
			PlayerData.save();
		} else {
			BattleScene.setPaused(true);
			SoundManager.pause();
			PopupManager.showShopDialog(GiftManager.GiftType.SHOP_BOMB.getId());
		}
	}

	/**
	 * Rebuilds the icons from scratch on every call. The group sits at (10, 50), or 30 units
	 * higher at (10, 80) while a boss is present.
	 */
	public static void refreshLives() {
		if (lifeIcons.getChildren().size > 0) {
			lifeIcons.clear();
		}
		float offsetY = 0;
		if (PlayerData.getBoss() != null) {
			offsetY=5f*6;
		}
		lifeIcons.setPosition(10, offsetY+50);

		// One icon per life, spaced 2 apart. Region name example: plane id 1 gives
		// "023-2".
		for (int i = 0; i < PlayerData.getLives(); i++) {
			Image lifeIcon = new Image(Assets.hudAtlas.findRegion("0"
					+ (PlayerData.getPlaneId() + 22) + "-2"));
			lifeIcon.setPosition(i * (lifeIcon.getWidth() + 2), 0);
			lifeIcon.setOrigin(lifeIcon.getWidth() / 2, lifeIcon.getHeight() / 2);
			lifeIcons.addActor(lifeIcon);
		}
	}
	/**
	 * The hint is visible at once if the player starts past stage 1 with no bombs; it holds a
	 * looping effect and an image near the top-left.
	 */
	static void createTipGroup(){
		tipGroup = new Group();
		if(PlayerData.getBombs()==0&&PlayerData.getStage()>1){
			tipGroup.setVisible(true);
		}else{
			tipGroup.setVisible(false);
		}
		Image tip = new Image(Assets.hudAtlas
				.findRegion("026"));
		tip.setPosition(3, GameState.screenHeight-105);
		EffectActor icon = BattleScene.getEffect("tishi").obtain(tipGroup, 33, GameState.screenHeight-32);
		
		icon.setLooping(true);
		tipGroup.addActor(icon);
		tipGroup.addActor(tip);
		LayerManager.add(Layer.ui, tipGroup);
	}
	/**
	 * Each call also sets GameState.scene to 7; dispose sets it back to -1.
	 */
	public static GameHud getInstance() {
		GameState.scene = 7;
		return instance;
	}

	/**
	 * Does nothing when already paused or when the player has no life left. Otherwise it opens an
	 * empty 480x415 group that grows from scale 0 to 1 around its centre in 0.3s, shows the shade,
	 * pauses and toggles gift dialog 1.
	 */
	public static void showPausePopup() {
		if(BattleScene.isPaused()){
			return;
		}
		if (BattleScene.getPlayer().getLife() > 0) {
			popup = new Group();
			popup.setPosition(0, 150); 
			popup.setWidth(480);
			popup.setHeight(415);
			popup.setOrigin(popup.getWidth()/2, popup.getHeight()/2);
			popup.setScale(0);
			popup.addAction(Actions.scaleTo(1, 1, 0.3f,Interpolation.elasticOut));
			shade.setVisible(true);
			  BattleScene.setPaused(true); SoundManager.pause();
			LayerManager.add(Layer.ui, popup);
			PopupManager.toggleGiftDialog(1);
		}
	}

	/**
	 * Registers the particle effects that playEffect and getEffect look up by name in this class.
	 */
	public static void loadAssets() {
		Assets.loadHud();
		BattleScene.loadEffect("warning", "p/warning.p", "p/warning.pack");
		BattleScene.loadEffect("god", "p/god.p", "p/god.pack");
		BattleScene.loadEffect("ui_countdown", "p/ui_countdown.p", "p/ui_countdown.pack");
		BattleScene.loadEffect("tishi", "p/tishi.p", "p/tishi.pack");
		BattleScene.loadEffect("mission", "p/mission.p", "p/mission.pack");
		BattleScene.loadEffect("useshield", "p/useshield.p", "p/useshield.pack");
		BattleScene.loadEffect("hand", "p/hand.p", "p/hand.pack");
		BattleScene.loadEffect("ui_bigbutton", "p/ui_bigbutton.p", "p/ui_bigbutton.pack");
	}

	/**
	 * The level shown comes from LevelSelect.selectedLevel in mode 0 and from PlayerData
	 * otherwise.
	 */
	public static void showMission() {
		int y = GameState.screenHeight/2-50;
		Group icons = BattleScene.getHudLayer();
		BattleScene.playEffect("mission",icons,240,y,false);
		int level = PlayerData.getMode() == 0 ? LevelSelect.selectedLevel : PlayerData
				.getLevel();
		NumberLabel missionLabel = new NumberLabel(
				Assets.hudAtlas.findRegion("14"), level, -15);
		missionLabel.setScale(0.2f);
		missionLabel.setMode(4);
		missionLabel.setColor(1, 1, 1, 0);
		// The label starts 150 below its resting spot and transparent at scale 0.2. After 0.1s it
		// rises 150 while fading in and scaling to 1 over 0.5s, holds 1.1s, slides 300 right in
		// 0.5s and removes itself, about 2.2s in all.
		y=y-150;
		missionLabel.setPosition(336+4, y);
		icons.addActor(missionLabel);

		SequenceAction sequence = Actions.sequence();
		sequence.addAction(Actions.delay(0.1f));
		sequence.addAction(Actions.parallel(Actions.moveBy(0, 150f, 0.5f,Interpolation.pow3Out),
				Actions.fadeIn(0.5f),Actions.scaleTo(1f, 1f, 0.5f)));
		sequence.addAction(Actions.delay(1.1f));
		sequence.addAction(Actions.moveBy(300f, 0, 0.5f));
		sequence.addAction(Actions.removeActor());
		missionLabel.addAction(sequence);
	}
	/**
	 * With a shield in stock it consumes one, clears the damaged flag, flashes the ship, gives it
	 * shield value 1 and plays the effect at the ship's position. Otherwise the battle pauses and
	 * the shield shop opens.
	 */
	public static void useShield() {
		SoundManager.playSound("shield.ogg");
		if(PlayerData.getShields()>0){
			PlayerData.useShield();

			 PlayerPlane ship=BattleScene.getPlayer();
			 PlayerData.setDamaged(false);

			ship.addAction(FlashAction.create(0.5f, Layer.sprite));
			ship.setShield(1f);
			 ship.showShield();
			 BattleScene.playEffect("useshield",
					BattleScene.getEffectLayer(),ship.getX(), ship.getY(),
					false);
	
		}else{
			BattleScene.setPaused(true);SoundManager.pause();
			PopupManager.showShopDialog(GiftManager.GiftType.SHOP_SHIELD.getId());
		}
	}
	/**
	 * Creates the buttons and the four static counters and places them in a 480-wide layout. y
	 * counts up from the bottom, so the bomb and shield rows are offset from screenHeight.
	 */
	private void buildControls() {
		Image chipIcon = new Image(
				Assets.hudAtlas.findRegion("01"));
		chipIcon.setPosition(0, 0);
		Image goldLabel = new Image(
				Assets.hudAtlas.findRegion("10"));
		Image gemLabel = new Image(
				Assets.hudAtlas.findRegion("9"));
		Button pause = ButtonFactory.create(
				Assets.hudAtlas.findRegion("13-2"),
				Assets.hudAtlas.findRegion("13-4"));
		Button bomb = ButtonFactory.create(Assets.hudAtlas.findRegion("5"));
		Button shield = ButtonFactory.create(Assets.hudAtlas.findRegion("7"));
		goldCounter = new NumberLabel(
				Assets.hudAtlas
						.findRegion("12"), PlayerData.getGold(), -3);
		gemCounter = new NumberLabel(
				Assets.hudAtlas
						.findRegion("12"), PlayerData.getCrystals(), -3);
		bombCounter = new NumberLabel(
				Assets.hudAtlas
						.findRegion("11"), PlayerData.getBombs(),0, (byte)0);
		shieldCounter = new NumberLabel(
				Assets.hudAtlas
						.findRegion("11"), PlayerData.getShields(),0, (byte)6);
		
		goldLabel.setPosition(1, 0);
		goldCounter.setPosition(goldLabel.getX() + 95, 13);
		gemLabel.setPosition(215, 0);
		gemCounter.setPosition(gemLabel.getX() + 95, 13);
		pause.setPosition(431, 3);
		bomb.setPosition(-10, GameState.screenHeight-78);
		shield.setPosition(402, GameState.screenHeight-78);
		bombCounter.setPosition(bomb.getX() + 95, GameState.screenHeight-25);
		shieldCounter.setPosition(shield.getX() - 5, GameState.screenHeight-25);
		LayerManager.add(Layer.ui, chipIcon);
		LayerManager.add(Layer.ui, goldLabel);
		LayerManager.add(Layer.ui, gemLabel);
		LayerManager.add(Layer.ui, goldCounter);
		LayerManager.add(Layer.ui, gemCounter);
		LayerManager.add(Layer.ui, pause);
		LayerManager.add(Layer.ui, bomb);
		LayerManager.add(Layer.ui, shield);
		LayerManager.add(Layer.ui, bombCounter);
		LayerManager.add(Layer.ui, shieldCounter);
		EffectActor icon=BattleScene.getEffect("god").obtain(35, GameState.screenHeight-125);
		icon.setLooping(true);
		// invisible touch area over the VIP effect
		Actor vipArea=new Actor();
		vipArea.setPosition(25, GameState.screenHeight-150);
		vipArea.setWidth(80);
		vipArea.setHeight(80);
		vipArea.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				SoundManager.playSound("sure.ogg");
					// The battle is paused before the VIP purchase is started.
					BattleScene.setPaused(true);SoundManager.pause();
				GiftManager.purchase(3, GiftManager.GiftType.VIP);
				super.clicked(event, x, y);
			}
		});
		LayerManager.add(Layer.ui, icon);
		LayerManager.add(Layer.ui, vipArea);
		// touchDown greys the pause button and touchUp restores white. A click opens the pause
		// popup, and when a popup exists it re-runs the grow animation and pause.
		pause.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				SoundManager.playSound("pause.mp3");
				showPausePopup();
				if (popup != null) {
					popup.addAction(Actions.scaleTo(1, 1, 0.3f,Interpolation.elasticOut));
					shade.setVisible(true);
					  BattleScene.setPaused(true); SoundManager.pause();
				}
				super.clicked(event, x, y);
			}
			@Override
			public boolean touchDown(InputEvent event, float x,
					float y, int pointer, int button) {
				pause.setColor(Color.GRAY);
				return super.touchDown(event, x, y, pointer, button);
			}
			@Override
			public void touchUp(InputEvent event, float x,
					float y, int pointer, int button) {
				pause.setColor(Color.WHITE);
				super.touchUp(event, x, y, pointer, button);
			}
		});
		bomb.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
			}

			// Bomb fires on press rather than release; returning true keeps the listener receiving
			// the rest of the touch.
			@Override
			public boolean touchDown(InputEvent event, float x,
					float y, int pointer, int button) {
				useBomb();
				return true;
			}
		});

		shield.addListener(new ClickListener(){

			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
			}

			@Override
			public boolean touchDown(InputEvent event, float x,
					float y, int pointer, int button) {
				useShield();
				return true;
			}
		});
		
	}
/**
 * The bar is refilled in two passes, each taking half of time. The first pass moves barFill into
 * bar at its origin, shows the backing and widens the clip linearly. The second pass returns
 * barFill to barGroup, puts barFrame inside bar and widens the clip again, at least 1 wide. At the
 * end, past stage 1, a gift shop dialog may pause the game.
 */
CallbackAction animateBar(final float time,final ClipGroup bar){
	return CallbackAction.create(new CallbackAction.Callback() {
		float timer;
		@Override
		public boolean update(float delta,Actor target){
			timer+=delta;
			// first half grows the fill, second half moves it back behind the frame
			if(timer<=time/2){
				if(barFill.getParent()!=bar){
					barBack.setVisible(true);
					barFill.setVisible(true);
					barFill.setPosition(0, 0);
				refreshLives();
					bar.addActor(barFill);
				}
				// With time 2 and bar width 200, at timer 0.5 the clip is 0.5*200/1 = 100 wide.
				bar.setClip(0, 0, (timer*bar.getWidth())/(time/2), bar.getHeight());}
			else{
				if(barFill.getParent()==bar){
					barFill.setPosition(66,47);
					barGroup.addActor(barFill);
					bar.addActor(barFrame);
					// Swapping exchanges the drawing order of barFill and bar inside barGroup.
					barGroup.swapActor(barFill, bar);
				}
				float step=(timer-time/2)*bar.getWidth()/(time/2);
				if(step<1){
					step=1;
				}
				bar.setClip(0, 0,step, bar.getHeight());
			
			}
			if(timer>=time){
						// timer is reset so the action could run again from zero.
						timer=0;
						if(PlayerData.getStage()>1){
							if(!BattleScene.isPaused()&&GiftManager
									.enabled&&GameState.canShowGift()){
								BattleScene.setPaused(true);SoundManager.pause();
						PopupManager.showShopDialog(GiftManager.GiftType.SHOP_GIFT2.getId());
							}
						}
				return true;
			}
			return false;
		}
	});
}
	/**
	 * lifeIcons must exist before refreshLives, and barGroup before it is added to the layer.
	 * needsReset starts true so the first boss triggers the bar intro.
	 */
	public void open(GameListener listener) {
		Assets.loadHud();
		needsReset = true;
		lifeIcons = new Group();
		BattleScene.setPaused(false);
		gameListener = listener;

		buildControls();
		shade = new MaskActor();
		shade.setArea(true, 0, 0, 480, GameState.screenHeight);
		shade.setColor(0, 0, 0, 0.6f);
		shade.setVisible(false);
		buildBars();

		refreshLives();
		LayerManager.add(Layer.ui, barGroup);
		LayerManager.add(Layer.ui, lifeIcons);
		createTipGroup();
		LayerManager.add(Layer.ui, shade);
		PopupManager.reset();
	}

	public void dispose() {
		LayerManager.clear(Layer.ui);
		Assets.unloadHud();
		// This cancels every task scheduled on the shared libGDX Timer, not only the HUD's own.
		Timer.instance().clear();
		// Clears the boss and the pause popup so the next session doesn't start with stale ones.
		PlayerData.setBoss(null);
		popup = null;
		GameState.scene = -1;
	}

	/**
	 * barFill starts as a hidden child of barGroup at (66, 47). bossBar is a clip group at the
	 * same spot, sized to the frame, and chargeBar is clipped over its frame image.
	 */
	void buildBars() {
		barGroup = new Group();
		barBack = new Image(
				Assets.hudAtlas.findRegion("1"));
		barBack.setPosition(11, 46);
		barBack.setVisible(false);
		barFrame = new Image(
				Assets.hudAtlas.findRegion("2-2"));

		barFill = new Image(
				Assets.hudAtlas.findRegion("2"));
		barFill.setPosition(66, 47);
		barFill.setVisible(false);
		bossBar = new ClipGroup();
		bossBar.setPosition(barFill.getX(), barFill.getY());
		bossBar.setWidth(barFrame.getWidth());
		bossBar.setHeight(barFrame.getHeight());
		bossBar.setVisible(false);

		barGroup.addActor(barFill);
		barGroup.addActor(bossBar);
		LayerManager.add(Layer.ui, barBack);
		chargeIcon = new Image(
				Assets.hudAtlas.findRegion("3"));
		chargeIcon.setPosition(110, GameState.screenHeight-30);
		Image chargeFrame = new Image(
				Assets.hudAtlas.findRegion("4"));
		chargeBar = new ClipGroup();
		chargeBar.setVisible(false);
		chargeBar.setPosition(163, GameState.screenHeight-27);
		chargeBar.setWidth(chargeFrame.getWidth());
		chargeBar.setHeight(chargeFrame.getHeight());
		chargeBar.addActor(chargeFrame);

		LayerManager.add(Layer.ui, chargeIcon);
		LayerManager.add(Layer.ui, chargeBar);
	}

	/**
	 * Undoes animateBar's second pass: the fill goes back hidden into barGroup, which detaches it
	 * from any other parent, and the frame leaves bossBar.
	 */
	void resetBar() {
		barFill.setPosition(66, 47);
		barFill.setVisible(false);
		barGroup.addActor(barFill);
		bossBar.removeActor(barFrame);
	}

	public void update() {

		goldCounter.setNumber(PlayerData.getGold());
		gemCounter.setNumber(PlayerData.getCrystals());
		bombCounter.setNumber(PlayerData.getBombs());
		shieldCounter.setNumber(PlayerData.getShields());
		hasBoss = PlayerData.getBoss() != null;
		hasCharge = PlayerData.getCharge() > 0;
		// Charge bar width is charge*width/maxCharge, at least 1; for example charge 30 of 100 on
		// a 150-wide bar gives 45.
		float value = (PlayerData.getCharge()
				* chargeBar.getWidth() / PlayerData.getMaxCharge());

		if (value < 1)
			value = 1;
		if (hasBoss) {
			// Runs once per boss appearance. It restores the bar, waits 4s, then plays the 2s
			// intro. lifeIcons is rebuilt because its height depends on whether a boss is present.
			if (needsReset) {
				resetBar();
				bossBar.addAction(Actions.sequence(Actions.delay(4f),animateBar(2, bossBar)));
				refreshLives();
				needsReset = false;
			}
		
			bossBar.setVisible(true);
			Boss boss = PlayerData.getBoss();
			float phaseHp = 0.0f;
			float step = 0.0f;
			// Boss hp is drawn in two segments. Above stageHp the bar shows hp - stageHp over
			// maxHp - stageHp, so with max 1000, stage 400, hp 700 and width 200 it is 300*200/600
			// = 100. At or below stageHp it shows hp/stageHp, and the fill is moved into bossBar.
			if (boss.getHp() > boss.getStageHp()) {
				phaseHp = (boss.getHp() - boss
						.getStageHp());
				step = (phaseHp * bossBar.getWidth())
						/ (boss.getMaxHp() - boss
								.getStageHp());
				if (step < 1) {
					step = 1;
				}
				} else {
				phaseHp = boss.getHp();
				step = (phaseHp * bossBar.getWidth())
						/ boss.getStageHp();
				if (step < 1) {
					step = 1;
				}
				if(barFill.getParent()!=bossBar){
					barFill.setPosition(0,0);
					bossBar.addActor(barFill);
				}
			}
			
			bossBar.setClip(0, 0, step, bossBar.getHeight());
		} else {
			// needsReset is false only on the first frame after a boss leaves, so lives are
			// re-laid at the lower height once.
			if (!needsReset) {
				refreshLives();
			}
			barBack.setVisible(false);
			bossBar.setVisible(false);
			needsReset = true;
		}
		if (hasCharge) {
			chargeIcon.setVisible(true);

			chargeBar.setClip(0, 0, value, chargeBar.getHeight());
			chargeBar.setVisible(true);
	
		} else {
			chargeIcon.setVisible(false);
			chargeBar.setVisible(false);
		}
	}
}
