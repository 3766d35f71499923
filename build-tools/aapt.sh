#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied: their classes go on the class path
# (the output folder), their res/ is linked with the app's by Debian's aapt, which makes R for
# the app and every library package and packs the resources file that Robolectric reads.
set -euo pipefail
base=$1
out=$2
aars=$out/aars
unpacked=$out/aar
gen=$out/generated-sources/r
classes=$out/classes
rm -rf "$unpacked" "$gen"
mkdir -p "$unpacked" "$gen" "$classes" "$out/test-config/com/android/tools"

res_args=(-S "$base/src/main/res")
packages=()
for aar in "$aars"/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$unpacked/$name
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$classes" -x "META-INF/*" 2>/dev/null || true
    for jar in "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes" -x 'META-INF/*'
    done
    if [ -d "$dir/res" ]; then
        # aapt 1 refuses the aapt2 shorthand <id name="x"/>
        find "$dir/res" -path '*values*' -name '*.xml' -exec \
            sed -i -e 's/<id name=/<item type="id" name=/g' -e 's#</id>#</item>#g' {} +
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done

asset_args=()
[ -d "$base/src/main/assets" ] && asset_args=(-A "$base/src/main/assets")
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" "${asset_args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$gen" --extra-packages "$extra" -F "$out/resources.ap_"

cat > "$out/test-config/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_resource_apk=$out/resources.ap_
android_custom_package=com.eltaria.stranger.videocall.random
PROPS
# copy-dependencies leaves stale versions behind: the next build copies afresh
rm -rf "$aars"
