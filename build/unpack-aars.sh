#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to $1/aars: classes and bundled jars into $1/classes
# (this module's jar), resources, R.txt and package name into $1/aar-res/<aar>/ for the app's aapt run.
# aapt v1 can't read three things that aapt2 writes in AAR resources; they are rewritten here.
set -euo pipefail
target=$1
out=$target/aar-res
rm -rf "$out" && mkdir -p "$out" "$target/classes"
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$out/$name
  mkdir -p "$dir"
  unzip -q -o "$aar" 'classes.jar' 'libs/*.jar' 'res/*' 'R.txt' 'AndroidManifest.xml' -d "$dir" 2>/dev/null || true
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes"
  done
  rm -rf "$dir"/classes.jar "$dir"/libs
  sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1 > "$dir/package"
  [ -d "$dir/res" ] || continue
  # <id name="x"/> -> <item type="id" name="x"/>; no format on android: attrs in a declare-styleable
  find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
    -e 's/<id name=/<item type="id" name=/g' \
    -e 's/(<attr name="android:[^"]*") format="[^"]*"/\1/g' -e 's/<attr format="[^"]*" (name="android:)/<attr \1/g' {} +
done
# every id a layout names, declared up front, so that an @id/x met before its @+id/x resolves
mkdir -p "$out/_ids/res/values"
{ echo '<resources>'
  grep -rhoE '@\+?id/[A-Za-z0-9_]+' "$out"/*/res 2>/dev/null | sed 's/.*\///' | sort -u | sed 's/.*/  <item type="id" name="&"\/>/'
  echo '</resources>'; } > "$out/_ids/res/values/ids.xml"
