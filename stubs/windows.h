/*
 * A stand-in for Windows, so that PowerStateDetector.c builds and runs on Linux: the power status comes from
 * the file POWER_STATUS names, broadcasts from the numbers appended to the file POWER_EVENTS names.
 */
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <unistd.h>

#define CALLBACK
#define WINAPI
#define TRUE 1
#define WM_QUIT 0x0012
#define WM_POWERBROADCAST 0x0218

typedef unsigned char BYTE;
typedef unsigned int DWORD, UINT;
typedef int BOOL;
typedef long LRESULT, WPARAM, LPARAM;
typedef void *LPVOID;
typedef struct window *HWND;
typedef LRESULT (*WNDPROC)(HWND, UINT, WPARAM, LPARAM);
typedef UINT MSG;
typedef struct { WNDPROC lpfnWndProc; char *lpszClassName; } WNDCLASS;
typedef struct {
	BYTE ACLineStatus, BatteryFlag, BatteryLifePercent, Reserved1;
	DWORD BatteryLifeTime, BatteryFullLifeTime;
} SYSTEM_POWER_STATUS;

struct window { FILE *events; volatile UINT posted; };

static WNDPROC registeredProcedure;
static _Thread_local HWND threadWindow;

#define RegisterClass(windowClass) (registeredProcedure = (windowClass)->lpfnWndProc)
#define CreateWindow(...) createWindow()
#define DefWindowProc(window, message, wParam, lParam) 0
#define DispatchMessage(message)
#define PostMessage(window, message, wParam, lParam) ((window)->posted = (message))
#define CreateThread(attributes, stackSize, start, parameter, flags, id) \
	({ pthread_t thread; pthread_create(&thread, NULL, (void *(*)(void *)) start, parameter); thread; })
#define CloseHandle(thread) pthread_detach(thread)
#define Sleep(milliseconds) usleep((milliseconds) * 1000)
#define DestroyWindow(window) (fclose((window)->events), free(window))

static BOOL GetSystemPowerStatus(SYSTEM_POWER_STATUS *status){
	char *name = getenv("POWER_STATUS");
	FILE *file = name ? fopen(name, "r") : NULL;
	BOOL read = file && fscanf(file, "%hhu %hhu %hhu %hhu %u %u", &status->ACLineStatus, &status->BatteryFlag,
		&status->BatteryLifePercent, &status->Reserved1, &status->BatteryLifeTime, &status->BatteryFullLifeTime) == 6;
	if (file)
		fclose(file);
	return read;
}

static HWND createWindow(void){
	char *name = getenv("POWER_EVENTS");
	threadWindow = calloc(1, sizeof *threadWindow);
	threadWindow->events = fopen(name ? name : "/dev/null", "a+");
	fseek(threadWindow->events, 0, SEEK_END);
	return threadWindow;
}

static BOOL GetMessage(MSG *message, HWND window, UINT first, UINT last){
	int code;
	while (threadWindow->posted != WM_QUIT)
		if (fscanf(threadWindow->events, "%d", &code) == 1)
			registeredProcedure(threadWindow, WM_POWERBROADCAST, code, 0);
		else
			clearerr(threadWindow->events), usleep(10000);
	return 0;
}
