#include <windows.h>
#include <jni.h>

static JavaVM *jvm;
static jmethodID fire;
static _Thread_local JNIEnv *threadEnv;
static _Thread_local jobject threadMonitor;

struct start { jobject monitor; volatile HWND window; };

static LRESULT CALLBACK windowProcedure(HWND window, UINT message, WPARAM wParam, LPARAM lParam){
	if (message != WM_POWERBROADCAST)
		return DefWindowProc(window, message, wParam, lParam);
	(*threadEnv)->CallVoidMethod(threadEnv, threadMonitor, fire, (jint) wParam);
	return TRUE;
}

static DWORD WINAPI loop(LPVOID parameter){
	struct start *start = parameter;
	HWND window = CreateWindow("PowerStateDetector", "", 0, 0, 0, 0, 0, NULL, NULL, NULL, NULL);
	MSG message;
	(*jvm)->AttachCurrentThread(jvm, (void **) &threadEnv, NULL);
	threadMonitor = start->monitor;
	start->window = window;
	while (GetMessage(&message, NULL, 0, 0) > 0)
		DispatchMessage(&message);
	DestroyWindow(window);
	(*threadEnv)->DeleteGlobalRef(threadEnv, threadMonitor);
	(*jvm)->DetachCurrentThread(jvm);
	return 0;
}

JNIEXPORT jlong JNICALL Java_power_monitor_PowerMonitor_create(JNIEnv *env, jobject this){
	WNDCLASS windowClass = {.lpfnWndProc = windowProcedure, .lpszClassName = "PowerStateDetector"};
	struct start start = {(*env)->NewGlobalRef(env, this), NULL};
	RegisterClass(&windowClass);
	(*env)->GetJavaVM(env, &jvm);
	fire = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, this), "firePowerStateChange", "(I)V");
	CloseHandle(CreateThread(NULL, 0, loop, &start, 0, NULL));
	while (!start.window)
		Sleep(1);
	return (jlong) start.window;
}

JNIEXPORT void JNICALL Java_power_monitor_PowerMonitor_destroy(JNIEnv *env, jobject this, jlong handle){
	PostMessage((HWND) handle, WM_QUIT, 0, 0);
}

JNIEXPORT void JNICALL Java_power_monitor_PowerMonitor_getSystemPowerStatus(JNIEnv *env, jobject this){
	static char *setters[] = {"setAcLineStatus", "setBatteryFlag", "setBatteryLifePercent", "setReserved1",
		"setBatteryLifeTime", "setBatteryFullLifeTime"};
	SYSTEM_POWER_STATUS status;
	if (!GetSystemPowerStatus(&status))
		return;
	jint values[] = {status.ACLineStatus, status.BatteryFlag, status.BatteryLifePercent, status.Reserved1,
		status.BatteryLifeTime, status.BatteryFullLifeTime};
	jclass type = (*env)->GetObjectClass(env, this);
	for (int i = 0; i < 6; i++)
		(*env)->CallVoidMethod(env, this, (*env)->GetMethodID(env, type, setters[i], i < 4 ? "(S)V" : "(I)V"), values[i]);
}
