JAVA_HOME ?= $(dir $(realpath $(shell which javac)))..
export POWER_STATUS = target/power-status
export POWER_EVENTS = target/power-events

test: target/libPowerStateDetector.so
	mvn -q test

target/libPowerStateDetector.so: src/main/c/PowerStateDetector.c stubs/windows.h
	mkdir -p target
	gcc -shared -fPIC -I$(JAVA_HOME)/include -I$(JAVA_HOME)/include/linux -Istubs -o $@ $< -lpthread
