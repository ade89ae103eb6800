#!/usr/bin/env bash
# Android build step that Maven cannot do itself. Run by exec-maven-plugin in generate-sources,
# after maven-dependency-plugin has copied the AAR dependencies to target/aar/ (test scope: target/aar-test/).
#  1. unzips each AAR, puts its classes.jar (and libs/*.jar) classes into target/classes
#     (test AARs: target/test-classes), so javac and surefire see them: Maven puts no .aar on a class path;
#  2. rewrites the aapt2-era idioms in library res/ that Debian's aapt (aapt 1, API 29) rejects;
#  3. runs aapt once: R.java for the app and for every library package whose bytecode reads its own
#     R (target/generated-sources/r) and the binary resources APK Robolectric loads (target/resources.ap_).
# Needs: apt-get install -y aapt android-framework-res   (aapt 1, framework-res.apk = API 29)
set -euo pipefail
T=${1:-target}
FW=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$FW" ] || { echo "android-res.sh: run: apt-get install -y aapt android-framework-res" >&2; exit 1; }
X=$T/aar/x GEN=$T/generated-sources/r
rm -rf "$X" "$GEN"; mkdir -p "$X" "$GEN" "$T/classes" "$T/test-classes"
res=() libpkgs=() rrefs=()
for aar in "$T"/aar/*.aar; do
  d=$X/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] || continue
    unzip -qo "$j" -d "$T/classes" -x 'META-INF/*' 2>/dev/null
    rrefs+=($(unzip -p "$j" '*.class' | grep -aoE '[A-Za-z0-9_$/]+/R\$[a-z]+' | sed 's#/R\$.*##' | sort -u || true))
  done
  libpkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt 1 vs aapt2-era res: drop folders for API > 29 (they name attrs/colors framework-res lacks);
    # no <id name=".."/> shorthand; no format= on an android: attr; no N% <dimen>; no forward @id/ refs.
    find "$d/res" -mindepth 1 -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\)' -exec rm -rf {} +
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' \
      -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' {} +
    find "$d/res" -path '*/layout*/*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
    res+=(-S "$d/res")
  fi
done
# Test-scope AARs (androidx.test:monitor from Robolectric, ...): classes only, for the tests.
for aar in "$T"/aar-test/*.aar; do
  [ -f "$aar" ] || continue
  d=$X/test-$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] || continue
    unzip -qo "$j" -d "$T/test-classes" -x 'META-INF/*' 2>/dev/null
  done
done
# R classes: only library packages whose classes actually reference <pkg>/R$...
extra=$(comm -12 <(printf '%s\n' "${libpkgs[@]}" | sort -u) <(printf '%s\n' "${rrefs[@]}" | tr / . | sort -u) | paste -sd: -)
app=()
[ -d src/main/res ] && app+=(-S src/main/res)
[ -d src/main/assets ] && app+=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-crunch -M src/main/AndroidManifest.xml "${app[@]}" "${res[@]}" \
  -I "$FW" -J "$GEN" ${extra:+--extra-packages "$extra"} -F "$T/resources.ap_"
