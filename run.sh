#!/bin/sh
# Starts a MIDlet of the suite in MicroEmulator with the stand-ins from stubs/:
#   ./run.sh                                    the main application
#   ./run.sh com.telnonix.dialer.MidletDialer   the dial pad alone
# The VoIP web service stand-in listens on port ${VOIP_PORT:-8088}; the JVM's proxy settings send
# the application's *.example addresses there. Without a display it runs under xvfb-run.
set -e
cd "$(dirname "$0")"
mvn -q -DskipTests test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
CP="target/test-classes:target/classes:$(cat target/classpath.txt)"
PORT=${VOIP_PORT:-8088}
java -cp "$CP" standin.VoipService "$PORT" &
SERVICE=$!
trap 'kill $SERVICE' EXIT
XVFB=
[ -n "$DISPLAY" ] || XVFB="xvfb-run -a"
$XVFB java -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="$PORT" -cp "$CP" \
    org.microemu.app.Main --resizableDevice 240 320 "${1:-com.telnonix.publics.MCMidlet}"
