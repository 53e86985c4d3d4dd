#!/bin/sh
# usage: aapt-res.sh <basedir> <android.jar>
# links the app's res + every AAR's res (target/aar-res/*/res) into target/resources.ap_ and writes R.java
# for the app package, the project's other R packages and every AAR package into target/generated-sources/r
set -e
B="$1"; FW="$2"
OUT="$B/target"; GEN="$OUT/generated-sources/r"; APP="$B/001_com/src/main"
rm -rf "$GEN"; mkdir -p "$GEN"
S=""; PK="com.melrarex.lavasdk:com.elvirex.verification.sdk:com.elvirex.face.capture:com.galdador.emkit.main:io.rover.sdk:com.ticketmaster.pres.sdk.v1"
for d in "$OUT"/aar-res/*/; do
  if [ -d "$d/res" ] && [ -n "$(find "$d/res" -type f | head -1)" ]; then S="$S -S $d/res"; fi
  if [ -f "$d/AndroidManifest.xml" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    # the first commit ships its own R of these packages (001_com/src/main/java/androidx/)
    case "$p" in androidx.cardview|androidx.lifecycle.ktx|androidx.savedstate.ktx) p="" ;; esac
    [ -n "$p" ] && PK="$PK:$p"

  fi
done
# aapt (v1) does not know the aapt2-only <id name="x"/> tag
find "$OUT"/aar-res -path '*/res/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$APP/AndroidManifest.xml" -S "$APP/res" $S \
  -I "$FW" -J "$GEN" --extra-packages "$PK" -F "$OUT/resources.ap_"
