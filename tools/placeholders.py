#!/usr/bin/env python3
"""Writes the app's placeholder art, sounds and Lottie files (no extra packages).

Reads the names the code uses from src/main/java (R.mipmap / R.drawable / R.raw and the asset
paths of the animal sounds) and writes:
  res/mipmap-xxhdpi/<name>.png, res/drawable-xxhdpi/<name>.png   one solid-colour square each
  res/raw/<name>.wav                                               a short tone per sound
  res/raw/<name>.json                                              a minimal Lottie (one shape)
  assets/cat_sounds/*.wav, assets/dog_sounds/*.m4a                 short tones (WAV data)
  assets/animalVideo/*.mp4                                         an MP4 container with no tracks
Colours come from the name (distinct per image); the pairs that show a state are set by hand.
Usage: python3 tools/placeholders.py   (from the repository root; rerunning rewrites the files)
"""
import colorsys
import hashlib
import json
import math
import os
import re
import struct
import zlib

BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
JAVA = os.path.join(BASE, 'src', 'main', 'java')
RES = os.path.join(BASE, 'src', 'main', 'res')
ASSETS = os.path.join(BASE, 'src', 'main', 'assets')

# Images whose colour tells a state apart (normal / done, enabled / disabled, follow / followed).
FIXED = {
    'sign_item_bk_normal': (0xF3, 0xE2, 0xE1), 'sign_item_bk_done': (0x4C, 0xAF, 0x50),
    'follow_bt_bg': (0xFE, 0x2D, 0x56), 'followed_bt_bg': (0x9B, 0x9B, 0x9B),
    'list_item_task_normal_button_enable': (0xFF, 0x4C, 0x01),
    'list_item_task_normal_button_disable': (0xC6, 0xC6, 0xC6),
    'notify_message_button': (0xE1, 0x44, 0x2E), 'notify_message_button2': (0x1E, 0x90, 0xFF),
    'notify_message_button3': (0xFF, 0xA0, 0x00),
    'progressbar_bg_grey': (0xDD, 0xDD, 0xDD), 'progressbar_bg_light': (0xFF, 0xD9, 0xAB),
    'profile_portrait_default': (0x7D, 0x8A, 0x9C), 'bonus_icon_small': (0xFF, 0xC1, 0x07),
    'withdraw_ok_bg': (0xFF, 0xF3, 0xE0), 'withdraw_ok_bg_3': (0xFF, 0xE0, 0xB2),
    # placeholders used by the layouts
    'ph_image': (0xB0, 0xBE, 0xC5), 'ph_avatar': (0x90, 0xA4, 0xAE), 'ph_icon': (0xFF, 0x98, 0x00),
}
# The button placeholders that carry a word (ph_back, ph_close, ph_add, ph_send, ph_setting, ph_help,
# ph_hang_up) are kept as files, not written here: see README.
LAYOUT_DRAWABLES = ['ph_image', 'ph_avatar', 'ph_icon']
LAYOUT_RAW_LOTTIE = ['ph_anim']


def colour(name):
    if name in FIXED:
        return FIXED[name]
    h = int(hashlib.md5(name.encode()).hexdigest()[:8], 16)
    r, g, b = colorsys.hsv_to_rgb((h % 360) / 360.0, 0.45 + (h >> 9) % 30 / 100.0, 0.75 + (h >> 15) % 20 / 100.0)
    return int(r * 255), int(g * 255), int(b * 255)


def png(path, rgb, size=144):
    row = b'\x00' + bytes(rgb) * size
    raw = row * size

    def chunk(kind, data):
        return struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data) & 0xffffffff)
    data = (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', size, size, 8, 2, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(raw, 9)) + chunk(b'IEND', b''))
    write(path, data)


def wav(path, name, seconds=0.25, rate=8000):
    freq = 300 + int(hashlib.md5(name.encode()).hexdigest()[:4], 16) % 900
    n = int(seconds * rate)
    samples = bytes(int(128 + 90 * math.sin(2 * math.pi * freq * i / rate) * min(1.0, (n - i) / 400.0)) for i in range(n))
    header = (b'RIFF' + struct.pack('<I', 36 + n) + b'WAVE' + b'fmt ' + struct.pack('<IHHIIHH', 16, 1, 1, rate, rate, 1, 8)
              + b'data' + struct.pack('<I', n))
    write(path, header + samples)


def lottie(path, name):
    r, g, b = colour(name)
    fill = [round(r / 255.0, 3), round(g / 255.0, 3), round(b / 255.0, 3), 1]
    static = lambda v: {'a': 0, 'k': v}
    layer = {'ddd': 0, 'ind': 1, 'ty': 4, 'nm': 'shape', 'sr': 1, 'ao': 0, 'ip': 0, 'op': 30, 'st': 0, 'bm': 0,
             'ks': {'o': static(100), 'r': static(0), 'p': static([50, 50, 0]), 'a': static([0, 0, 0]),
                    's': {'a': 1, 'k': [{'t': 0, 's': [80, 80, 100], 'i': {'x': [0.5], 'y': [0.5]}, 'o': {'x': [0.5], 'y': [0.5]}},
                                        {'t': 15, 's': [100, 100, 100], 'i': {'x': [0.5], 'y': [0.5]}, 'o': {'x': [0.5], 'y': [0.5]}},
                                        {'t': 30, 's': [80, 80, 100]}]}},
             'shapes': [{'ty': 'gr', 'nm': 'group', 'it': [
                 {'ty': 'el', 'nm': 'circle', 'd': 1, 'p': static([0, 0]), 's': static([70, 70])},
                 {'ty': 'fl', 'nm': 'fill', 'c': static(fill), 'o': static(100), 'r': 1, 'fillEnabled': True},
                 {'ty': 'tr', 'p': static([0, 0]), 'a': static([0, 0]), 's': static([100, 100]), 'r': static(0), 'o': static(100)}]}]}
    doc = {'v': '5.5.2', 'fr': 30, 'ip': 0, 'op': 30, 'w': 100, 'h': 100, 'nm': name, 'ddd': 0, 'assets': [], 'layers': [layer]}
    write(path, json.dumps(doc, separators=(',', ':')).encode())


def mp4(path, seconds=1):
    box = lambda kind, data: struct.pack('>I', 8 + len(data)) + kind + data
    matrix = struct.pack('>9I', 0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000)
    mvhd = struct.pack('>IIIII', 0, 0, 0, 1000, seconds * 1000) + struct.pack('>IH', 0x10000, 0x100) + bytes(10) + matrix + bytes(24) + struct.pack('>I', 1)
    write(path, box(b'ftyp', b'isom' + struct.pack('>I', 0x200) + b'isomiso2mp41') + box(b'moov', box(b'mvhd', mvhd)))


def write(path, data):
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'wb') as f:
        f.write(data)


def code_text():
    parts = []
    for d, _, files in os.walk(JAVA):
        for f in files:
            if f.endswith('.java') and not f.startswith('R$'):
                with open(os.path.join(d, f), encoding='utf-8') as fh:
                    parts.append(fh.read())
    return '\n'.join(parts)


def main():
    src = code_text()
    names = lambda kind: sorted(set(re.findall(r'\bR\.' + kind + r'\.(\w+)', src)))
    for n in names('mipmap'):
        png(os.path.join(RES, 'mipmap-xxhdpi', n + '.png'), colour(n))
    for n in names('drawable') + LAYOUT_DRAWABLES:
        png(os.path.join(RES, 'drawable-xxhdpi', n + '.png'), colour(n))
    for n in names('raw'):
        if n.startswith('animate_'):
            lottie(os.path.join(RES, 'raw', n + '.json'), n)
        else:
            wav(os.path.join(RES, 'raw', n + '.wav'), n)
    for n in LAYOUT_RAW_LOTTIE:
        lottie(os.path.join(RES, 'raw', n + '.json'), n)
    for path in sorted(set(re.findall(r'"((?:cat_sounds|dog_sounds)/\w+\.(?:wav|m4a))"', src))):
        wav(os.path.join(ASSETS, path), path)
    for path in sorted(set(re.findall(r'"(animalVideo/\w+\.mp4)"', src))):
        mp4(os.path.join(ASSETS, path))


if __name__ == '__main__':
    main()
