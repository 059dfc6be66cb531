#!/usr/bin/env bash
# Build step before compiling: puts the AARs' classes on the class paths, links the resources with Debian's
# aapt (R classes and resources.ap_), lays out the sources that are in the build, and tells Robolectric where
# the manifest and resources are.  Usage: prepare.sh <build dir> <list of files outside the build>
set -euo pipefail
T=$1
LIST=$2
ROOT=$(cd "$(dirname "$0")/.." && pwd)
FW=/usr/share/android-framework-res/framework-res.apk
# packages whose R class stands in the tree: aapt must not write another
OWN_R=" androidx.cardview androidx.lifecycle.runtime co.ixleza.sdk com.google.android.gms.tagmanager.impl com.radiusnetworks.flybuy.sdk.api com.radiusnetworks.flybuy.sdk.core com.radiusnetworks.flybuy.sdk.pickup com.welrovex.deviceprint.lib.DevicePrint "
mkdir -p "$T/aar-classes" "$T/test-classes/com/android/tools" "$T/aar"

RES_ARGS=()
PKGS=()
unpack() { # <folder of .aar files> <classes folder> <collect res: yes|no>
  local aar name d
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    d=$T/aar/$name
    if [ ! -f "$d/.unpacked2" ]; then
      rm -rf "$d"; mkdir -p "$d"
      unzip -q -o "$aar" -d "$d"
      if [ -d "$d/res" ]; then
        # aapt v1 does not read some aapt2-era resource forms
        find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
        find "$d/res" -path '*/values*' -name '*.xml' -print0 | xargs -0 perl -pi -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="$1"#g; s#(<attr name="android:[^"]*")\s+format="[^"]*"#$1#g; s#(<dimen name="[^"]*">-?[0-9.]+)</dimen>#$1dp</dimen>#g'
        find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
      fi
      touch "$d/.unpacked2"
    fi
    if [ ! -f "$2/.aar-$name" ]; then
      [ -f "$d/classes.jar" ] && { unzip -qq -o "$d/classes.jar" -d "$2" -x 'META-INF/*' || [ $? = 11 ]; }
      for j in "$d"/libs/*.jar; do [ -e "$j" ] && { unzip -qq -o "$j" -d "$2" -x 'META-INF/*' || [ $? = 11 ]; }; done
      touch "$2/.aar-$name"
    fi
    if [ "$3" != no ] && [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      [ "$3" = yes ] && RES_ARGS+=(-S "$d/res")
      local pkg
      pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
      case "$OWN_R" in *" $pkg "*) ;; *) PKGS+=("$pkg") ;; esac
    fi
    rm -f "$aar"
  done
}
unpack "$T/aars/main" "$T/aar-classes" yes
# the support library (older versions): its resources clash with AndroidX's, so its R classes come from the same table
unpack "$T/aars/support" "$T/aar-classes" r-only
# compile into a fresh copy of the AARs' classes, so that no class of a source left out of the build lingers
rm -rf "$T/classes"
cp -a "$T/aar-classes" "$T/classes"
# test AARs: those that the main class path does not already have
for aar in "$T"/aars/test/*.aar; do
  [ -e "$aar" ] || continue
  if [ -f "$T/aar-classes/.aar-$(basename "$aar" .aar)" ]; then rm -f "$aar"; fi
done
unpack "$T/aars/test" "$T/test-classes" no

# resources: R classes and the linked resource table
mkdir -p "$T/generated-sources/r" "$T/r-new"
ASSETS=()
[ -d "$ROOT/src/main/assets" ] && ASSETS=(-A "$ROOT/src/main/assets")
# R classes of the older versions and of the SDK pieces in the tree
PKGS+=(com.meltevio.clients.obreria com.welsavel.obreria com.welsavel.sdk.banners com.welsavel.sdk.beacons com.pritevan.cordialsdk)
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | grep -v '^com.obreria.android$' | paste -sd: -)
rm -rf "$T/r-new"; mkdir -p "$T/r-new"
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$ROOT/src/main/AndroidManifest.xml" \
  -S "$ROOT/src/main/res" "${RES_ARGS[@]}" ${EXTRA:+--extra-packages "$EXTRA"} \
  -I "$FW" "${ASSETS[@]}" -J "$T/r-new" -F "$T/resources.ap_" 2>&1 | { grep -vE 'warning|^\s*$' || true; }
find "$T/r-new" -name R.java -print0 | xargs -0 perl -0pi -e 's#/\*\*.*?\*/##gs; s#\n\s*\n#\n#g'
# only touch R files that changed, so that unchanged builds stay quick
(cd "$T/r-new" && find . -name R.java) | while read -r f; do
  if ! cmp -s "$T/r-new/$f" "$T/generated-sources/r/$f"; then mkdir -p "$(dirname "$T/generated-sources/r/$f")"; cp "$T/r-new/$f" "$T/generated-sources/r/$f"; fi
done

# sources in the build: every file under src/main/java that the list does not name
rm -rf "$T/src"; mkdir -p "$T/src"
(cd "$ROOT" && find src/main/java -type f \( -name '*.java' -o -name '*.kt' \) | sort) > "$T/all-sources.txt"
grep -v '^\s*\(#\|$\)' "$LIST" 2>/dev/null | sed 's/\s*$//' | sort -u > "$T/outside.txt" || true
comm -23 "$T/all-sources.txt" "$T/outside.txt" | while read -r f; do
  rel=${f#src/main/java/}
  mkdir -p "$T/src/$(dirname "$rel")"
  ln -s "$ROOT/$f" "$T/src/$rel"
done

# Robolectric finds the manifest and the linked resources through this file
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_merged_assets=$ROOT/src/main/assets
android_custom_package=com.obreria.android
PROPS

# the stand-in server's hosts file and certificates
[ -f "$ROOT/stubs/server/prepare.sh" ] && bash "$ROOT/stubs/server/prepare.sh" "$T/standin"
exit 0
