// Stand-in for the device's EGL context: getEGL() answers with one GL ES 2 config and plain objects, as a device with no display would.
package javax.microedition.khronos.egl;

import javax.microedition.khronos.opengles.GL;

public abstract class EGLContext {
    private static final EGL EGL_INSTANCE = new EGL10() {
        // Reports one matching config whatever the attributes ask for; a real EGL filters configs
        // by attribList and may find none.
        public boolean eglChooseConfig(EGLDisplay display, int[] attribList, EGLConfig[] configs, int configSize, int[] numConfig) {
            if (configs != null && configSize > 0) {
                configs[0] = new EGLConfig() {
                };
            }
            numConfig[0] = 1;
            return true;
        }

        public boolean eglCopyBuffers(EGLDisplay display, EGLSurface surface, Object nativePixmap) {
            return true;
        }

        public EGLContext eglCreateContext(EGLDisplay display, EGLConfig config, EGLContext shareContext, int[] attribList) {
            return new EGLContext() {
                @Override
                public GL getGL() {
                    // Contexts made here have no GL object, unlike Android, whose contexts return
                    // a GL interface.
                    return null;
                }
            };
        }

        public EGLSurface eglCreatePbufferSurface(EGLDisplay display, EGLConfig config, int[] attribList) {
            return new EGLSurface() {
            };
        }

        public EGLSurface eglCreatePixmapSurface(EGLDisplay display, EGLConfig config, Object nativePixmap, int[] attribList) {
            return new EGLSurface() {
            };
        }

        public EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object nativeWindow, int[] attribList) {
            return new EGLSurface() {
            };
        }

        public boolean eglDestroyContext(EGLDisplay display, EGLContext context) {
            return true;
        }

        public boolean eglDestroySurface(EGLDisplay display, EGLSurface surface) {
            return true;
        }

        public boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config, int attribute, int[] value) {
            // Every attribute reads 0 here, unlike a real EGL, which gives the config's actual
            // value.
            value[0] = 0;
            return true;
        }

        public boolean eglGetConfigs(EGLDisplay display, EGLConfig[] configs, int configSize, int[] numConfig) {
            return eglChooseConfig(display, null, configs, configSize, numConfig);
        }

        // Always no context, even after eglMakeCurrent, whereas a real EGL returns the current
        // one.
        public EGLContext eglGetCurrentContext() {
            return EGL_NO_CONTEXT;
        }

        public EGLDisplay eglGetCurrentDisplay() {
            return EGL_NO_DISPLAY;
        }

        public EGLSurface eglGetCurrentSurface(int readdraw) {
            return EGL_NO_SURFACE;
        }

        public EGLDisplay eglGetDisplay(Object nativeDisplay) {
            return new EGLDisplay() {
            };
        }

        public int eglGetError() {
            return EGL_SUCCESS;
        }

        public boolean eglInitialize(EGLDisplay display, int[] majorMinor) {
            if (majorMinor != null) {
                majorMinor[0] = 1;
                majorMinor[1] = 0;
            }
            return true;
        }

        public boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read, EGLContext context) {
            return true;
        }

        public boolean eglQueryContext(EGLDisplay display, EGLContext context, int attribute, int[] value) {
            return true;
        }

        public String eglQueryString(EGLDisplay display, int name) {
            return "";
        }

        public boolean eglQuerySurface(EGLDisplay display, EGLSurface surface, int attribute, int[] value) {
            return true;
        }

        public boolean eglReleaseThread() {
            return true;
        }

        public boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) {
            return true;
        }

        public boolean eglTerminate(EGLDisplay display) {
            return true;
        }

        public boolean eglWaitGL() {
            return true;
        }

        public boolean eglWaitNative(int engine, Object bindTarget) {
            return true;
        }
    };

    public static EGL getEGL() {
        return EGL_INSTANCE;
    }

    public abstract GL getGL();
}
