/*
 * Runs the game under Robolectric as a device would: each test first gets startGame, which builds
 * MainActivity, swaps in a mocked GL whose shaders and programs always report success, creates the
 * surface at 480 by GameState.screenHeight and draws one frame. The helpers rely on the graphics
 * and stage that startGame stores, so they can only be used after it. play advances the stage's
 * actions without drawing and then draws once. tap turns an actor's centre into screen coordinates
 * and sends a press and release. last and button pick children out of a group for the tests to
 * assert on.
 */
package com.cylaza.flight;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.cylaza.flight.engine.progress.Layer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.mockito.invocation.InvocationOnMock;
import org.mockito.stubbing.Answer;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Starts MainActivity as the device would and plays the device's part: a mocked GL, the surface
 * created and changed, frames drawn.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    protected MainActivity activity;
    protected Stage stage;
    private AndroidGraphics graphics;
    private GL10 gl10;

    @Before
    public void startGame() {
        // Every data source the game opens gets media info for a 1000 ms clip with no preparation
        // delay.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource dataSource) {
                return new ShadowMediaPlayer.MediaInfo(1000, 0);
            }
        });
        // After this call Gdx.graphics holds the activity's AndroidGraphics, which is cast below.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        GL20 gl = mock(GL20.class);
        // An empty string rather than null, so version and extension queries on the mock have text
        // to parse.
        when(gl.glGetString(anyInt())).thenReturn("");
        // Nonzero handles, because GL uses 0 for a failed shader or program creation.
        when(gl.glCreateShader(anyInt())).thenReturn(1);
        when(gl.glCreateProgram()).thenReturn(1);
        // Writes 1 into slot 0 of the IntBuffer passed as the third argument, which reports a
        // successful compile or link.
        Answer<Void> success = new Answer<Void>() {
            @Override
            public Void answer(InvocationOnMock invocation) {
                ((IntBuffer) invocation.getArgument(2)).put(0, 1);
                return null;
            }
        };
        doAnswer(success).when(gl).glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), any(IntBuffer.class));
        doAnswer(success).when(gl).glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any(IntBuffer.class));
        gl10 = mock(GL10.class);
        when(gl10.glGetString(anyInt())).thenReturn("OpenGL ES 2.0");
        graphics = (AndroidGraphics) Gdx.graphics;
        // The mock has to be in place before the surface callbacks, so that the game's GL setup
        // reaches it.
        graphics.setGL20(gl);
        graphics.onSurfaceCreated(gl10, null);
        graphics.onSurfaceChanged(gl10, 480, GameState.screenHeight);
        stage = game().stage;
        frame();
    }

    protected static FlightGame game() {
        return (FlightGame) Gdx.app.getApplicationListener();
    }

    /**
     * Draws one frame, letting the game's render step apply changes made since the last frame.
     */
    protected void frame() {
        graphics.onDrawFrame(gl10);
    }

    // Lets the stage's actions run for the given time, a tenth of a second a step, then draws.
    protected void play(float seconds) {
        // The 0.1 s steps add up to at least the given time; float rounding can add one more step.
        for (float t = 0; t < seconds; t += 0.1f) {
            stage.act(0.1f);
        }
        frame();
    }

    protected void tap(Actor actor) {
        // The centre of the actor goes from local to stage coordinates and then to screen
        // coordinates, because touchDown and touchUp expect screen coordinates.
        Vector2 p = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        stage.stageToScreenCoordinates(p);
        stage.touchDown((int) p.x, (int) p.y, 0, 0);
        stage.touchUp((int) p.x, (int) p.y, 0, 0);
        frame();
    }

    protected void startBattle() {
        tap(((MenuScreen) GameState.getMenuScreen()).start);
        play(0.5f);
    }

    // The newest direct child of the group that is of the given type.
    protected static <T extends Actor> T last(Group group, Class<T> type) {
        // Scans from the end, so the child added most recently wins; returns null when no child
        // matches.
        for (int i = group.getChildren().size - 1; i >= 0; i--) {
            if (type.isInstance(group.getChildren().get(i))) {
                return type.cast(group.getChildren().get(i));
            }
        }
        return null;
    }

    protected static Group ui() {
        return Layer.ui.getGroup();
    }

    // The buttons of a group in the order they were added.
    protected static Button button(Group group, int index) {
        int n = 0;
        for (Actor actor : group.getChildren()) {
            // n counts only buttons, because && skips n++ for any other actor; index 0 is the
            // first button added.
            if (actor instanceof Button && n++ == index) {
                return (Button) actor;
            }
        }
        return null;
    }
}
