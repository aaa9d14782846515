#!/bin/sh
# Starts a MIDlet of the suite in MicroEmulator with the stand-ins from stubs/:
#   ./run.sh                                    the main application
#   ./run.sh com.telnonix.dialer.MidletDialer   the dial pad alone
# The VoIP web service stand-in listens on port ${VOIP_PORT:-8088}; the JVM's https proxy settings
# send the application's *.example addresses there, and its trust store is the stand-in's
# certificate. Without a display it runs under xvfb-run.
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
$XVFB java -Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort="$PORT" \
    -Djavax.net.ssl.trustStore=stubs/standin/voip-service.p12 -Djavax.net.ssl.trustStorePassword=standin -cp "$CP" \
    org.microemu.app.Main --resizableDevice 240 320 "${1:-com.telnonix.publics.MCMidlet}"
