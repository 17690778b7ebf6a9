#!/bin/sh
# Builds the stand-in (not the real library) of irsock, the infrared library that
# skintransfer/SkinTransferInfrared.java loads: stubs/irsock/irsock.c -> libirsock.so.
# Usage: build.sh [output folder]   (default: target/native of this repository)
set -e
here=$(dirname "$(readlink -f "$0")")
out=${1:-$here/../../target/native}
if [ -z "$JAVA_HOME" ]; then
	JAVA_HOME=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
fi
mkdir -p "$out"
gcc -shared -fPIC -O2 -Wall -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" \
	-o "$out/libirsock.so" "$here/irsock.c"
