#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar, puts their jars into target/classes, compiles their
# resources and src/main/res with Debian's aapt2, and links them into target/resources.ap_ (what Robolectric
# loads) with R classes for the app and for every library package in target/gen.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
OUT=${RES_OUT:-$T}   # another folder for the compiled resources, R and the apk (a check that leaves target/ alone)
rm -rf "$OUT/res-compiled" "$OUT/gen"
mkdir -p "$OUT/res-compiled" "$OUT/gen" "$T/classes"
links=()
pkgs=()
for aar in "$T"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$T/aar/$name"
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qo "$jar" -d "$T/classes" >/dev/null; fi
    done
    # Debian's aapt2 crashes on @android:drawable references resolved from the android-all jar; only one
    # notification layout of androidx.media has one: drop that attribute.
    if [ -d "$dir/res" ]; then
      grep -rl '@android:drawable/' "$dir/res" | xargs -r sed -i 's|android:src="@android:drawable/[a-z_]*"||' || true
    fi
  fi
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)")
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    aapt2 compile --dir "$dir/res" -o "$OUT/res-compiled/$name.zip"
    links+=(-R "$OUT/res-compiled/$name.zip")
  fi
done
if [ -d src/main/res ]; then
  aapt2 compile --dir src/main/res -o "$OUT/res-compiled/app.zip"
  links+=(-R "$OUT/res-compiled/app.zip")
fi
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(printf '%s\n' "${pkgs[@]}" | grep -v '^quavebex\.sk\.cityapp\.centralmountains$' | sort -u | paste -sd: -)
aapt2 link -I "$T/sdk/android-all-14.jar" --manifest src/main/AndroidManifest.xml --auto-add-overlay --warn-manifest-validation \
  "${links[@]}" "${assets[@]}" --java "$OUT/gen" --extra-packages "$extra" -o "$OUT/resources.ap_"
