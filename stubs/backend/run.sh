#!/usr/bin/env bash
# Stand-in for the app's backend, for tests and local runs: compiles stubs/backend with javac against
# Gson into stubs/backend/target and serves it on 127.0.0.1 (port $1, default 8080) until stopped.
set -euo pipefail
here="$(cd "$(dirname "${BASH_SOURCE[0]}")" && pwd)"
gson="${M2_REPO:-$HOME/.m2/repository}/com/google/code/gson/gson/2.10.1/gson-2.10.1.jar"
if [ ! -f "$gson" ]; then
  mvn -B -q dependency:get -Dartifact=com.google.code.gson:gson:2.10.1
fi
out="$here/target/classes"
rm -rf "$out"
mkdir -p "$out/stub/backend"
javac --release 17 -encoding UTF-8 -d "$out" -cp "$gson" $(find "$here/src/main/java" -name '*.java')
cp "$here/seed.json" "$out/stub/backend/seed.json"
exec java -cp "$out:$gson" stub.backend.StubBackend "${1:-8080}"
