#!/usr/bin/env bash
# Before the app compiles: copies the sources that compile-excludes.txt doesn't name to $2/src, links the
# resources with Debian's aapt (R of the app and its own library packages, R of each AAR package from its
# R.txt with the app's values, the resource package that Robolectric loads) and writes Robolectric's test_config.
set -euo pipefail
root=$1 target=$2
aars=$root/libs/target/aar-res
framework=/usr/share/android-framework-res/framework-res.apk
# the R classes of the project's own library packages (tail_mobile_sdk keeps its own R.java)
own=br.com.obnelia.base:br.com.obnelia.tools.nfvb:br.com.obnelia.tools.timeline:br.com.obnelia.tools.sociallogin:br.com.obnelia.tools.webview:br.com.obnelia.tools.views:br.com.obnelia.tools.gallery:br.com.obnelia.tools.sync.applink:br.com.obnelia.tools.communication:br.com.obnelia.tools.uolads:br.com.obnelia.tools.push:br.com.obnelia.tools.versiontracker:br.com.obnelia.tools.share:br.com.obnelia.tools.config:com.viewpagerindicator

# 1. sources: every file under src/main/java but those that a line of compile-excludes.txt matches
# (a path relative to src/main/java, or a shell pattern where * also crosses /)
mapfile -t patterns < <(grep -vE '^\s*(#|$)' "$root/compile-excludes.txt" || true)
rm -rf "$target/src" && mkdir -p "$target/src"
cd "$root/src/main/java"
find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's#^\./##' | sort | while read -r f; do
  for p in "${patterns[@]}"; do [[ $f == $p || $f == $p/* ]] && continue 2; done
  echo "$f"
done | xargs -r -d "\n" cp --parents -t "$target/src"

# 2. resources: the project's first, then every AAR's, then the ids that AAR layouts name
gen=$target/generated-sources/r
rm -rf "$gen" "$target/r-txt" && mkdir -p "$gen" "$target/r-txt"
res=(); [ -d "$root/src/main/res" ] && res=(-S "$root/src/main/res")
for d in "$aars"/*/res; do res+=(-S "$d"); done
assets=(); [ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$root/src/main/AndroidManifest.xml" "${res[@]}" "${assets[@]}" \
  -I "$framework" -J "$gen" --extra-packages "$own" --output-text-symbols "$target/r-txt" -F "$target/resources.ap_"

# 3. R of each AAR package: the symbols of its R.txt, with the values the app's resource table gave them
for d in "$aars"/*/; do
  pkg=$(cat "$d/package" 2>/dev/null || true)
  [ -n "$pkg" ] && [ -s "$d/R.txt" ] || continue
  mkdir -p "$gen/${pkg//.//}"
  awk -v pkg="$pkg" '
    NR == FNR { k = $2 " " $3; v[k] = $0; next }
    ($2 " " $3) in v { line = v[$2 " " $3]; t = $2
      if (!(t in seen)) { seen[t] = 1; types[++n] = t }
      sub(/^int\[\] [a-z]+ [A-Za-z0-9_]+ /, "", line) || sub(/^int [a-z]+ [A-Za-z0-9_]+ /, "", line)
      decl[t] = decl[t] "    public static final " $1 " " $3 " = " line ";\n" }
    END { print "package " pkg ";\npublic final class R {"
      for (i = 1; i <= n; i++) printf "  public static final class %s {\n%s  }\n", types[i], decl[types[i]]
      print "}" }' "$target/r-txt/R.txt" "$d/R.txt" > "$gen/${pkg//.//}/R.java"
done

# 4. the classes of Robolectric's AARs (androidx.test), for surefire
rm -rf "$target/test-aar-classes" && mkdir -p "$target/test-aar-classes"
for aar in "$target"/test-aars/*.aar; do
  unzip -p "$aar" classes.jar > "$target/test-aars/classes.jar" && unzip -q -o "$target/test-aars/classes.jar" -d "$target/test-aar-classes"
done

# 5. Robolectric (binary resources mode) reads the manifest, resource package and R package from here
conf=$target/generated-test-resources/com/android/tools
mkdir -p "$conf"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=br.uol.noticias\n' \
  "$root/src/main/AndroidManifest.xml" "$target/resources.ap_" > "$conf/test_config.properties"
