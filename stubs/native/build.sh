#!/bin/bash
# Builds the C stand-ins of the app's native driver libraries (one .c file per library in this
# folder) into OUTDIR/lib<Name>.so, for the JVM that runs the tests (-Djava.library.path=OUTDIR).
# Usage: bash stubs/native/build.sh OUTDIR
set -e
OUT=${1:?usage: build.sh OUTDIR}
HERE=$(cd "$(dirname "$0")" && pwd)
if [ -z "$JAVA_HOME" ] || [ ! -f "$JAVA_HOME/include/jni.h" ]; then
  JAVA_HOME=$(dirname "$(dirname "$(readlink -f "$(which javac)")")")
fi
mkdir -p "$OUT"
for NAME in PT_MobilePrint_JNILib MobileScan_JNILib MobileFax_JNILib PT_MobileSm_JNILib IPS; do
  gcc -shared -fPIC -O2 -Wall -pthread \
    -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" \
    -o "$OUT/lib$NAME.so" "$HERE/$NAME.c"
done
